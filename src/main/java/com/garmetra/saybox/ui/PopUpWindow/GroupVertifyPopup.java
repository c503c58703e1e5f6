/*
 * Shows a centered dialog for editing the verification text of one group and sends the edited text
 * to the server. The constructor stores the group id and the starting text. onCreate fills the
 * field, opens the keyboard and wires the two buttons, and the confirm button hands valid text to
 * postVertifyName. postVertifyName builds the request on an IO thread and handles the reply on the
 * main thread. Code 2000 broadcasts a RefreshGroupVertifyMsg and shows a toast, code 4000 offers a
 * sign-out dialog, and any other code toasts the server's message.
 */
package com.garmetra.saybox.ui.PopUpWindow;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.animator.PopupAnimator;
import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.interfaces.XPopupCallback;
import com.garmetra.saybox.R;
import com.garmetra.saybox.activity.LogAndRegActivity.LoginActivity;
import com.garmetra.saybox.common.AppManager;
import com.garmetra.saybox.event.RefreshGroupVertifyMsg;
import com.garmetra.saybox.http.HeaderConfig;
import com.garmetra.saybox.http.Msg_Interface;
import com.garmetra.saybox.utils.CommonUtils;
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;
import com.garmetra.saybox.utils.ToastUtil;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.rong.imkit.RongIM;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupVertifyPopup extends CenterPopupView {

    private Context mContext;
    /**
     * groupId is sent unchanged with the request. vertifyName is the starting text: it prefills
     * the field and is also the baseline that decides whether the confirm button reacts.
     */
    private String groupId="";
    private String vertifyName="";


    public GroupVertifyPopup(Context context, String id,String name) {
        super(context);
        mContext = context;
        this.groupId = id;
        this.vertifyName = name;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_groupvertify;
    }


    @Override
    protected int getMaxHeight() {
        return super.getMaxHeight();
    }

    @Override
    protected int getMaxWidth() {
        return super.getMaxWidth();
    }

    @Override
    protected int getPopupHeight() {
        return 0;
    }

    @Override
    protected int getPopupWidth() {
        return 0;
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        EditText groupvertify_content = (EditText)findViewById(R.id.groupvertify_content);
        TextView cancelView = findViewById(R.id.sendprofile_cancel);
        TextView sendprofile_sure = findViewById(R.id.sendprofile_sure);

        groupvertify_content.setText(vertifyName);
        // Moves the cursor to the end of the prefilled text so typing appends to it; for a
        // 6-character starting text the selection index is 6.
        groupvertify_content.setSelection(groupvertify_content.getText().toString().length());
        groupvertify_content.requestFocus();
        CommonUtils.showSoftInputAdd(mContext,groupvertify_content);

        groupvertify_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The button turns blue when the text differs from the starting text and gray
                // again when it matches. An emptied field also counts as different and turns blue,
                // although the confirm click below ignores empty text.
                if(!s.toString().equals(vertifyName)){
                    sendprofile_sure.setTextColor(Color.parseColor("#3F71E7"));
                }else{
                    sendprofile_sure.setTextColor(Color.parseColor("#aaaaaa"));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        cancelView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        sendprofile_sure.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empty text, or text equal to the starting value, does nothing here: the popup
                // stays open and no message is shown. Only changed, non-empty text reaches the
                // length check.
                if(!groupvertify_content.getText().toString().equals("") && !groupvertify_content.getText().toString().equals(vertifyName)){
                    // length() counts UTF-16 chars, so 100 passes and 101 shows the toast. In that
                    // case the popup stays open so the text can be shortened.
                    if(groupvertify_content.getText().toString().length()<=100){
                        // The popup is dismissed before the request starts, so the result is
                        // reported through a toast, an event or a new popup rather than in this
                        // view.
                        dismiss();
                        postVertifyName(groupvertify_content.getText().toString());
                    }else{
                        if (AppManager.AppManager.currentActivity() != null) {
                            ToastUtil.showCenterConnerBlackToast(AppManager.AppManager.currentActivity(), 0, "最多只能输入100个字符哦");
                        }
                    }
                }
            }
        });
    }

    @Override
    protected PopupAnimator getPopupAnimator() {
        return super.getPopupAnimator();
    }

    /**
     * The parameter shadows the field of the same name, so the event and toast below use the newly
     * submitted text, not the starting one. Results are observed on the main thread because the
     * handlers show toasts and dialogs.
     */
    private void postVertifyName(final String vertifyName) {
        Msg_Interface service = RetrofitServiceManager.getInstance().create(Msg_Interface.class);
        // The sign token is read from preferences under user_signtoken and defaults to an empty
        // string when it is absent.
        service.postVertifyName(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(mContext, "user_signtoken", ""),groupId,vertifyName)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody rb) {
                        try {
                            // The whole body is read at once. A read failure, or a body that is
                            // not a JSON object, goes to the catch below and is toasted.
                            String json = new String(rb.bytes());
                            JSONObject object = new JSONObject(json);
                            // toString() lets a code sent as a number or as a string match the
                            // same way, so 2000 and "2000" both match. A missing code key throws
                            // JSONException, which the catch below handles.
                            String code = object.get("code").toString();
                            if ("2000".equals(code)) {
                                // The new text is posted on the default EventBus for any
                                // subscriber of RefreshGroupVertifyMsg.
                                RefreshGroupVertifyMsg msg = new RefreshGroupVertifyMsg();
                                msg.setContent(vertifyName);
                                EventBus.getDefault().post(msg);
                                CommonUtils.comToast(mContext,"验证消息设置成功!");
                            } else if ("4000".equals(code)) {
                                // Code 4000 shows a confirm dialog carrying the server's message.
                                // Only the confirm button has a listener; the cancel listener is
                                // null.
                                new XPopup.Builder(AppManager.AppManager.currentActivity())
                                        .setPopupCallback(new XPopupCallback() {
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

                                            @Override
                                            public void onCreated() {

                                            }

                                            @Override
                                            public void beforeShow() {

                                            }
                                        })
                                        .asConfirm("提醒", object.get("message").toString(), "取消", "确定",
                                                new OnConfirmListener() {
                                                    @Override
                                                    public void onConfirm() {
                                                        // On confirm, the chat session is logged out and
                                                        // disconnected first. Stored data is then reset, the
                                                        // account is disabled, the login screen is started,
                                                        // and all tracked activities are finished last.
                                                        RongIM.getInstance().logout();
                                                        RongIM.getInstance().disconnect();
                                                        // client_id and last_phone are read before the ACHAT
                                                        // preferences are cleared and written back after the
                                                        // clear, so these two values are the ones kept.
                                                        String client_id = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "client_id", "");
                                                        String last_phone = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "last_phone", "");
                                                        SharedPreferences set = mContext.getSharedPreferences("ACHAT", Context.MODE_PRIVATE);
                                                        set.edit().clear().apply();
                                                        PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "client_id", client_id);
                                                        PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "last_phone", last_phone);

                                                        CommonUtils.disableAccount();
                                                        Intent intent = new Intent(AppManager.AppManager.currentActivity(), LoginActivity.class);
                                                        mContext.startActivity(intent);
                                                        AppManager.AppManager.finishAllActivity();
                                                    }

                                                }, null, true)
                                        .show();

                            } else {
                                CommonUtils.comToast(mContext, object.get("message").toString());
                            }
                        } catch (JSONException | IOException e) {
                            // Read and parse errors are shown raw through toString(), which gives
                            // the exception class name followed by its message.
                            CommonUtils.comToast(mContext, e.toString());
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network and transport failures arrive here instead of in onNext and are
                        // toasted the same raw way.
                        CommonUtils.comToast(mContext, e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
