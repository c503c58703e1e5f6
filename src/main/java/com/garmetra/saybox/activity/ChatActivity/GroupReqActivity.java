/*
 * Shows a group request screen whose details are fetched from the server when the activity's data
 * step runs. initView binds the layout views with ButterKnife, and initData starts
 * getGroupReqDetaill. That request runs on an IO thread while its result is handled on the main
 * thread. The reply's code field decides what happens: 4000 opens a confirm dialog whose
 * confirmation logs the user out and returns to LoginActivity, and any code other than 2000 and
 * 4000 is shown as a toast. The request's Disposable is kept in a field so onDestroy can cancel
 * it.
 */
package com.garmetra.saybox.activity.ChatActivity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.interfaces.XPopupCallback;
import com.garmetra.saybox.R;
import com.garmetra.saybox.activity.LogAndRegActivity.LoginActivity;
import com.garmetra.saybox.common.AppManager;
import com.garmetra.saybox.common.BaseLogRegActivity;
import com.garmetra.saybox.http.HeaderConfig;
import com.garmetra.saybox.http.UserInfo_Interface;
import com.garmetra.saybox.utils.CommonUtils;
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.rong.imkit.RongIM;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupReqActivity extends BaseLogRegActivity {
    /**
     * These fields are filled by ButterKnife.bind in initView from ids in
     * R.layout.activity_groupreq, and they are null before that call.
     */
    @BindView(R.id.groupreq_avatar)
    ImageView groupreqAvatar;
    @BindView(R.id.groupreq_nickname)
    TextView groupreqNickname;
    @BindView(R.id.groupreq_achatnum)
    TextView groupreqAchatnum;
    @BindView(R.id.groupreq_usercontainer)
    RelativeLayout groupreqUsercontainer;
    @BindView(R.id.groupreq_contentone)
    TextView groupreqContentone;
    @BindView(R.id.groupreq_contenttwo)
    TextView groupreqContenttwo;
    @BindView(R.id.groupreq_contentthree)
    TextView groupreqContentthree;
    @BindView(R.id.groupreq_refuse)
    RelativeLayout groupreqRefuse;
    @BindView(R.id.groupreq_agree)
    RelativeLayout groupreqAgree;

    /**
     * Handle to the running detail request, set in onSubscribe. It stays null until the
     * subscription starts.
     */
    private Disposable groupReqDisposable;

    @Override
    public void setRes() {
        // The @BindView ids above must exist in this layout, since ButterKnife.bind throws when a
        // required view is missing.
        res = R.layout.activity_groupreq;
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);

    }

    @Override
    public void initData() {
      getGroupReqDetaill();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops the network callbacks from showing toasts or dialogs after the activity
        // is gone. The null check covers destruction before onSubscribe ran.
        if (groupReqDisposable != null && !groupReqDisposable.isDisposed()) {
            groupReqDisposable.dispose();
        }
        super.onDestroy();
    }

    private void getGroupReqDetaill() {
        // The three request arguments are the system value from HeaderConfig, the sign token saved
        // under user_signtoken (an empty string when none is stored), and the friUserId intent
        // extra, which is null if the caller did not put it.
        UserInfo_Interface service = RetrofitServiceManager.getInstance().create(UserInfo_Interface.class);
        Observable<ResponseBody> observable = service.getGroupReqDetaill(HeaderConfig.getInstance().getSystem(),
                PreferencesUtils.getString(GroupReqActivity.this, "user_signtoken", ""),
                getIntent().getStringExtra("friUserId"));
        // Network work runs on the IO scheduler, and every Observer callback below runs on the
        // main thread, which the toasts and the dialog need.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Saved so onDestroy can dispose the request.
                        groupReqDisposable = d;
                    }

                    @Override
                    public void onNext(ResponseBody rb) {
                        String s;
                        JSONObject object;
                        try {
                            // bytes() reads the whole body once, and new String decodes it with
                            // the platform default charset. Read or parse failures land in the
                            // catch below, which only prints a stack trace, so the user sees
                            // nothing.
                            s = new String(rb.bytes());
                            object = new JSONObject(s);
                            // Calling get(...).toString() makes a numeric 2000 and a string "2000"
                            // compare the same. A reply without code or message throws
                            // JSONException, which the catch handles.
                            String MyCode = object.get("code").toString();
                            switch (MyCode) {
                                case "2000":
                                    break;
                                case "4000":
                                    // The dialog is attached to AppManager's current activity
                                    // rather than to this one, and its text comes from the reply's
                                    // message field.
                                    new XPopup.Builder(AppManager.AppManager.currentActivity())
                                            .setPopupCallback(new XPopupCallback() {
                                                @Override
                                                public void onCreated() {

                                                }

                                                @Override
                                                public void beforeShow() {

                                                }

                                                @Override
                                                public void onShow() {

                                                }

                                                @Override
                                                public void onDismiss() {
                                                    Log.e("tag", "onDismiss");
                                                }

                                                @Override
                                                public boolean onBackPressed() {
                                                    return false;
                                                }
                                            })
                                            .asConfirm("提醒", object.get("message").toString(), "取消", "确定",
                                                    new OnConfirmListener() {
                                                        @Override
                                                        public void onConfirm() {
                                                            // Ends the RongIM session before any local data is
                                                            // wiped.
                                                            RongIM.getInstance().logout();
                                                            RongIM.getInstance().disconnect();
                                                            // client_id and last_phone are read before the ACHAT
                                                            // file is cleared and written back after it. Moving
                                                            // these reads below the clear would restore empty
                                                            // strings if PreferencesUtils keeps them in that
                                                            // file.
                                                            String last_clientId = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "client_id", "");
                                                            String last_loginName = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "last_phone", "");
                                                            SharedPreferences config = getSharedPreferences("ACHAT", Context.MODE_PRIVATE);
                                                            SharedPreferences.Editor editor = config.edit();
                                                            editor.clear();
                                                            editor.apply();
                                                            PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "client_id", last_clientId);
                                                            PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "last_phone", last_loginName);
                                                            CommonUtils.disableAccount();
                                                            // LoginActivity is started before finishAllActivity,
                                                            // so a new screen is already launched while
                                                            // AppManager closes the activities it tracks.
                                                            Intent in = new Intent(AppManager.AppManager.currentActivity(), LoginActivity.class);
                                                            startActivity(in);
                                                            AppManager.AppManager.finishAllActivity();
                                                        }
                                                    }, null, true)
                                            .show();
                                    break;
                                default:
                                    // Any code other than 2000 and 4000 shows the server's message
                                    // text as a toast.
                                    showToastMsg(object.get("message").toString());
                                    break;
                            }
                        } catch (JSONException | IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network and HTTP failures arrive here, and the exception's toString (its
                        // class name plus message) is shown to the user.
                        showToastMsg(e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

}
