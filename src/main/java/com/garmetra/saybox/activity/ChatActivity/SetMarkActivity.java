/*
 * Lets the user edit a friend's remark name and description and saves both to the server. initView
 * fills the two fields from intent extras and wires the finish button to postSetMark. postSetMark
 * strips the target id, sends the request on an io thread and handles the JSON reply on the main
 * thread. A reply code of "2000" pushes the new remark to the IM user and group caches on a worker
 * thread, to two Realm writes, to the IM friend manager and to several EventBus events, then
 * closes the screen. "4000" offers a logout that wipes stored preferences and returns to login,
 * and any other code shows the server message.
 */
package com.garmetra.saybox.activity.ChatActivity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.interfaces.XPopupCallback;
import com.garmetra.saybox.R;
import com.garmetra.saybox.activity.LogAndRegActivity.LoginActivity;
import com.garmetra.saybox.bean.Friend;
import com.garmetra.saybox.bean.FriendsCache;
import com.garmetra.saybox.common.AppManager;
import com.garmetra.saybox.common.BaseActivity;
import com.garmetra.saybox.event.RefreshFreList;
import com.garmetra.saybox.event.RefreshFriends;
import com.garmetra.saybox.event.RefreshReqListUserName;
import com.garmetra.saybox.event.RefreshUserRemarkName;
import com.garmetra.saybox.event.updatemark;
import com.garmetra.saybox.http.HeaderConfig;
import com.garmetra.saybox.http.Msg_Interface;
import com.garmetra.saybox.server.pinyin.CharacterParser;
import com.garmetra.saybox.utils.CommonUtils;
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager;
import com.garmetra.saybox.utils.RongUtils.SealUserInfoManager;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.realm.Realm;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.GroupUserInfo;
import io.rong.imlib.model.UserInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置好友备注界面
 */

public class SetMarkActivity extends BaseActivity{

    @BindView(io.rong.imkit.R.id.tv_bar_toolbar)
    Toolbar tvBarToolbar;
    @BindView(R.id.setmark_finish)
    RelativeLayout setmarkFinish;
    @BindView(R.id.edt_markdes)
    EditText edtMarkdes;
    @BindView(R.id.edt_marktit)
    EditText edtMarktit;
    @BindView(R.id.setmark_titlebar)
    RelativeLayout setmarkTitlebar;

    /**
     * Created in initView, so postSetMark must not run before it; shown when a request starts and
     * dismissed by either onNext or onError.
     */
    private BasePopupView loadingPopup;
    private static final int MAX_LENGTH = 24;
    /**
     * Friend id after postSetMark has removed its prefix. The reply handler, its worker thread and
     * both Realm writes read it, and the Realm writes parse it with Long.parseLong.
     */
    private String targetId;

    @Override
    public void setRes() {
        // Supplies the layout through the inherited res field rather than calling setContentView
        // here.
        res = R.layout.activity_setmark;
    }

    @Override
    public void initView() {
        // Binding must happen first, because every annotated view field below is null until it
        // runs.
        ButterKnife.bind(this);
        loadingPopup = new XPopup.Builder(this).asLoading("正在加载中");
        // White status bar, title bar pushed below the status bar, and keyboardEnable so the
        // content can adjust when the soft keyboard opens.
        mImmersionBar.statusBarColor(android.R.color.white)
                .titleBarMarginTop(setmarkTitlebar)
                .keyboardEnable(true)
                .init();
        setToolbar();
        // Remark prefill: a non-empty markName wins, and an absent or empty markName falls back to
        // the nickname extra. If that is also absent, the field stays blank. Each branch moves the
        // cursor to the end of the inserted text.
        if (getIntent().getStringExtra("markName") != null) {
            if (!getIntent().getStringExtra("markName").equals("")) {
                edtMarktit.setText(getIntent().getStringExtra("markName"));
                edtMarktit.setSelection(edtMarktit.getText().toString().length());
            } else {
                if (getIntent().getStringExtra("nickname") != null) {
                    edtMarktit.setText(getIntent().getStringExtra("nickname"));
                    edtMarktit.setSelection(edtMarktit.getText().toString().length());
                }
            }
        } else {
            if (getIntent().getStringExtra("nickname") != null) {
                edtMarktit.setText(getIntent().getStringExtra("nickname"));
                edtMarktit.setSelection(edtMarktit.getText().toString().length());
            }
        }

        // The description is prefilled only when markExtra is present and non-empty; otherwise the
        // field keeps its layout default.
        if (getIntent().getStringExtra("markExtra") != null) {
            if (!getIntent().getStringExtra("markExtra").equals("")) {
                edtMarkdes.setText(getIntent().getStringExtra("markExtra"));
                edtMarkdes.setSelection(edtMarkdes.getText().toString().length());
            }
        }

        setmarkFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields lose focus and the keyboard is closed before the request starts, so
                // no input is pending while the loading popup is up.
                edtMarktit.clearFocus();
                edtMarkdes.clearFocus();
                CommonUtils.hideSoftInput(SetMarkActivity.this, edtMarktit);
                CommonUtils.hideSoftInput(SetMarkActivity.this, edtMarkdes);
                postSetMark();
            }
        });
    }

    /**
     * Looks the toolbar up by id instead of using the bound tvBarToolbar field. It blanks the
     * title, installs the toolbar as the action bar and routes the navigation icon to
     * onBackPressed. If the layout has no such view, it does nothing.
     */
    private void setToolbar() {
        Toolbar pandoraToolbar = findViewById(io.rong.imkit.R.id.tv_bar_toolbar);
        if (pandoraToolbar != null) {
            pandoraToolbar.setTitle("");
            setSupportActionBar(pandoraToolbar);

            pandoraToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
    }

    //    设置中文字符为两长度
    public static int getTextLength(String text) {
        // Any char with a code above 255 counts as 2 and every other char as 1. So "ab中" gives 1 +
        // 1 + 2 = 4, an empty string gives 0, and a null argument throws.
        int textLength = 0;
        for (int i = 0; i < text.length(); i++) {
            if ((int) text.charAt(i) > 255) {
                textLength += 2;
            } else {
                textLength++;
            }
        }
        return textLength;
    }

    private InputFilter[] filter = new InputFilter[]{
            new InputFilter() {

                @Override
                public CharSequence filter(CharSequence source, int start, int end,
                                           Spanned dest, int dstart, int dend) {

                    if (getTextLength(dest.toString()) + getTextLength(source.toString()) > MAX_LENGTH) {
                        if (getTextLength(dest.toString()) >= MAX_LENGTH) {
                            return "";
                        } else {//截取可以显示的字符串
                            if (getTextLength(dest.toString()) == 0) {
                                return source.toString().substring(0, 14);
                            } else if (getTextLength(dest.toString()) % 2 == 0) {
                                return source.toString().substring(0, 14 - getTextLength(dest.toString()) / 2);
                            } else {
                                return source.toString().substring(0, 14 - (getTextLength(dest.toString()) / 2 + 1));
                            }
                        }
                    }
                    return null;
                }
            }
    };

    private void postSetMark() {
        // The popup goes up before the request; onNext and onError each take it down again.
        loadingPopup.show();
        final Msg_Interface msg_interface = RetrofitServiceManager.getInstance().create(Msg_Interface.class);
        // When the intent id contains "a", its first character is dropped, so "a1024" becomes
        // "1024"; otherwise the id is used as given. A missing targetId extra throws here, before
        // any request is made.
        targetId = "";
        if (getIntent().getStringExtra("targetId").contains("a")){
            targetId = getIntent().getStringExtra("targetId").substring(1, getIntent().getStringExtra("targetId").length());
        }else {
            targetId = getIntent().getStringExtra("targetId");
        }
        // Arguments are the system header, the stored sign token (empty string when none is
        // saved), the stripped id, the remark and the description. The call runs on the io
        // scheduler, and its reply arrives on the main thread, where the views are read.
        msg_interface.postSetMark(HeaderConfig.getInstance().getSystem(),
                PreferencesUtils.getString(SetMarkActivity.this, "user_signtoken", ""),
                targetId,
                edtMarktit.getText().toString(),
                edtMarkdes.getText().toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        loadingPopup.dismiss();
                        try {
                            // The whole body is read into one string and parsed, and its code
                            // field picks the branch. A read or parse failure is only printed, and
                            // the popup is already dismissed by then.
                            String temp = new String(responseBody.bytes());
                            JSONObject jsonObject = new JSONObject(temp);
                            String code = jsonObject.get("code").toString();
                            // On "2000", the remark is pushed to every local consumer below before
                            // the screen closes with a success toast.
                            if ("2000".equals(code)) {
                                //使用EventBus发送事件
                                final RefreshUserRemarkName remarkName = new RefreshUserRemarkName();
                                // The first two events carry the stripped id with the remark, then
                                // the remark with the description, both read straight from the
                                // fields.
                                remarkName.setTargetId(targetId);
                                remarkName.setTargetName(edtMarktit.getText().toString());
                                EventBus.getDefault().post(remarkName);

                                updatemark updatemark = new updatemark();
                                updatemark.setRemark(edtMarktit.getText().toString());
                                updatemark.setMarkdes(edtMarkdes.getText().toString());
                                EventBus.getDefault().post(updatemark);


                                // IM cache refresh runs on a separate thread. The cached user id
                                // is "a" plus the stripped id, and the display name is the remark,
                                // or the nickname extra when the remark is empty. A non-empty
                                // groupIdExtra also refreshes the member's name in that group,
                                // whose id gets the same "a" prefix.
                                final Thread thread = new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        //以下为更新本地用户信息缓存和刷新当前消息页面部分未显示的用户信息
                                        if (!edtMarktit.getText().toString().equals("")) {
                                            UserInfo userInfo = new UserInfo("a" + targetId, edtMarktit.getText().toString(),
                                                    Uri.parse(getIntent().getStringExtra("targetAvatar")));
                                            RongIM.getInstance().refreshUserInfoCache(userInfo);
                                            if (getIntent().getStringExtra("groupIdExtra") != null && !getIntent().getStringExtra("groupIdExtra").equals("")) {
                                                GroupUserInfo groupUserInfo = new GroupUserInfo("a" + getIntent().getStringExtra("groupIdExtra"), "a" + targetId, edtMarktit.getText().toString());
                                                RongIM.getInstance().refreshGroupUserInfoCache(groupUserInfo);
                                            }
                                        } else {
                                            UserInfo userInfo = new UserInfo("a" + targetId, getIntent().getStringExtra("nickname"),
                                                    Uri.parse(getIntent().getStringExtra("targetAvatar")));
                                            RongIM.getInstance().refreshUserInfoCache(userInfo);
                                            if (getIntent().getStringExtra("groupIdExtra") != null && !getIntent().getStringExtra("groupIdExtra").equals("")) {
                                                GroupUserInfo groupUserInfo = new GroupUserInfo("a" + getIntent().getStringExtra("groupIdExtra"), "a" + targetId, getIntent().getStringExtra("nickname"));
                                                RongIM.getInstance().refreshGroupUserInfoCache(groupUserInfo);
                                            }
                                        }

                                    }
                                });
                                thread.start();

                                //更新好友列表数据库中的相关信息--1
                                try {
                                    // First Realm write upserts an entry holding the id, remark
                                    // and description, and any exception is swallowed. The
                                    // instance is closed in finally, so it is released even when
                                    // the transaction throws.
                                    final List<FriendsCache> tempUserList = new ArrayList<>();
                                    FriendsCache user = new FriendsCache();
                                    user.setUserId(Long.parseLong(targetId));
                                    user.setUserName(edtMarktit.getText().toString());
                                    user.setUserDes(edtMarkdes.getText().toString());
                                    tempUserList.add(user);
                                    Realm realm = Realm.getDefaultInstance();
                                    try {
                                        realm.executeTransaction(new Realm.Transaction() {
                                            @Override
                                            public void execute(Realm realm) {
                                                realm.copyToRealmOrUpdate(tempUserList);
                                            }
                                        });
                                    } finally {
                                        realm.close();
                                    }
                                } catch (Exception e) {
                                }

                                //更新好友列表数据库中的相关信息--2
                                final FriendsCache user = new FriendsCache();
                                // Second write upserts the same id again, this time also setting
                                // the nickname extra, through insertOrUpdate instead of
                                // copyToRealmOrUpdate.
                                user.setUserId(Long.parseLong(targetId));
                                user.setUserName(edtMarktit.getText().toString());
                                user.setNickName(getIntent().getStringExtra("nickname"));
                                user.setUserDes(edtMarkdes.getText().toString());
                                try {
                                    Realm realm = Realm.getDefaultInstance();
                                    try {
                                        realm.executeTransaction(new Realm.Transaction() {
                                            @Override
                                            public void execute(Realm realm) {
                                                realm.insertOrUpdate(user);
                                            }
                                        });
                                    } finally {
                                        realm.close();
                                    }
                                } catch (Exception e) {
                                }

                                //更新融云好友
                                if (SealUserInfoManager.getInstance() != null) {
                                    // The friend id is rebuilt as "a" followed by the id with
                                    // every "a" removed. Its sort field is the spelling of the
                                    // remark from CharacterParser, and the nickname extra fills
                                    // both the nickname slot and the last argument.
                                    SealUserInfoManager.getInstance().addFriend(new Friend(
                                            "a" + targetId.replaceAll("a", ""),
                                            edtMarktit.getText().toString(),
                                            Uri.parse(getIntent().getStringExtra("targetAvatar")),
                                            getIntent().getStringExtra("nickname"),
                                            edtMarkdes.getText().toString(),
                                            "", null, null,
                                            CharacterParser.getInstance().getSpelling(edtMarktit.getText().toString()), getIntent().getStringExtra("nickname")));
                                }

                                RefreshFreList refreshFreList = new RefreshFreList();
                                EventBus.getDefault().post(refreshFreList);
                                RefreshFriends reg = new RefreshFriends();
                                // targetId is recomputed from the intent with the same rule as in
                                // postSetMark, so it holds the same stripped id as before.
                                if (getIntent().getStringExtra("targetId").contains("a")){
                                    targetId = SetMarkActivity.this.getIntent().getStringExtra("targetId").substring(1, getIntent().getStringExtra("targetId").length());
                                }else {
                                    targetId = getIntent().getStringExtra("targetId");
                                }
                                reg.setUserId(targetId);
                                // Both events fall back to the nickname extra when the remark is
                                // empty, matching the IM cache refresh above.
                                if (!edtMarktit.getText().toString().equals("")) {
                                    reg.setNickname(edtMarktit.getText().toString());
                                } else {
                                    reg.setNickname(getIntent().getStringExtra("nickname"));
                                }
                                reg.setType(1);
                                EventBus.getDefault().post(reg);
                                final RefreshReqListUserName reqListUserName = new RefreshReqListUserName();
                                reqListUserName.setUserId(targetId);
                                if (!edtMarktit.getText().toString().equals("")) {
                                    reqListUserName.setRemarkName(edtMarktit.getText().toString());
                                } else {
                                    reqListUserName.setRemarkName(getIntent().getStringExtra("nickname"));
                                }
                                EventBus.getDefault().post(reqListUserName);
                                showToastMsg("备注设置成功");
                                // Only the success branch closes the screen; every other outcome
                                // leaves it open so the user can retry.
                                finish();
                            } else if ("4000".equals(code)) {
                                // On "4000", a confirm dialog shows the server message on
                                // whichever activity AppManager reports as current. Cancelling
                                // only dismisses it.
                                new XPopup.Builder(AppManager.AppManager.currentActivity()).setPopupCallback(new XPopupCallback() {
                                    @Override
                                    public void onCreated() {

                                    }

                                    @Override
                                    public void onShow() {

                                    }

                                    @Override
                                    public void onDismiss() {
                                        Log.e("tag", "onDismiss");
                                    }

                                    @Override
                                    public void beforeShow() {

                                    }

                                    @Override
                                    public boolean onBackPressed() {
                                        return false;
                                    }
                                }).asConfirm("提醒", jsonObject.get("message").toString(),
                                        "取消", "确定",
                                        new OnConfirmListener() {
                                            @Override
                                            public void onConfirm() {
                                                //断开连接
                                                RongIM.getInstance().logout();
                                                RongIM.getInstance().disconnect();

                                                //                缓存当前手机号信息以及当前client_id
                                                String clientID = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "client_id", "");
                                                String last_phone = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "last_phone", "");

                                                //                清除本地数据缓存
                                                SharedPreferences sp = SetMarkActivity.this.getSharedPreferences("ACHAT", SetMarkActivity.this.MODE_PRIVATE);
                                                SharedPreferences.Editor editor = sp.edit();
                                                editor.clear();
                                                editor.apply();

                                                //                返回当前手机号信息以及当前client_id
                                                PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "client_id", clientID);
                                                PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "last_phone", last_phone);

                                                // Login is started before finishAllActivity runs, so
                                                // a new screen is already on its way when the
                                                // existing ones close.
                                                startActivity(new Intent(AppManager.AppManager.currentActivity(), LoginActivity.class));
                                                AppManager.AppManager.finishAllActivity();
                                            }
                                        }, null, true).show();
                            } else {
                                // Any other code shows the server's message, and the screen stays
                                // open.
                                showToastMsg(jsonObject.get("message").toString());
                            }
                        } catch (JSONException | IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        loadingPopup.dismiss();
                        // Network or HTTP failures take down the popup and toast the exception
                        // text; nothing local is changed.
                        showToastMsg(e.toString());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Override
    public void initData() {

    }

}
