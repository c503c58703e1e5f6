/*
 * Shows the home screen's attached pop-up menu and turns each of its four rows into navigation:
 * add friend, start a group chat, scan a code, or open the help centre page. Each row handler
 * closes the pop-up before starting its target screen. Only the add-friend row also clears the
 * unread marker on screen and in preferences, posts a HideMainRedDot event and reports the read
 * state to the server through updateUnreadState. Scanning first asks for the camera permission,
 * using the activity that AppManager reports as current.
 */
package com.garmetra.saybox.ui.PopUpWindow;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;

import com.lxj.xpopup.core.AttachPopupView;
import com.garmetra.saybox.R;
import com.garmetra.saybox.activity.ChatActivity.CustomScanCodeActivity;
import com.garmetra.saybox.activity.ChatActivity.InviteGroupActivity;
import com.garmetra.saybox.activity.GroupActivity.SearchFriendGroupActivity;
import com.garmetra.saybox.activity.WebActivity.CommonWebActivity;
import com.garmetra.saybox.common.AppManager;
import com.garmetra.saybox.event.HideMainRedDot;
import com.garmetra.saybox.http.ConnectionIp;
import com.garmetra.saybox.http.HeaderConfig;
import com.garmetra.saybox.http.UserInfo_Interface;
import com.garmetra.saybox.utils.CommonUtils;
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;
import com.garmetra.saybox.utils.UmengUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

public class MainFucPopup extends AttachPopupView {

    private Context mContext;
    /**
     * Red-dot view inside this layout, kept as a field because the add-friend handler hides it
     * after onCreate has returned.
     */
    private View more_unreaddot;

    public MainFucPopup(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        LinearLayout add_friend = findViewById(R.id.add_friend);//添加好友
        LinearLayout group_chat = findViewById(R.id.group_chat);//发起群聊
        LinearLayout scan_qrcode = findViewById(R.id.scan_qrcode);//扫一扫
        LinearLayout helper_center = findViewById(R.id.helper_center);//帮助中心
        more_unreaddot = findViewById(R.id.more_unreaddot);
        add_friend.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The marker is cleared in three places before the new screen opens: any
                // HideMainRedDot subscriber, this pop-up's own dot, and the two preference flags
                // below. The server is told last, and the search screen starts without waiting for
                // its reply.
                EventBus.getDefault().post(new HideMainRedDot());
                more_unreaddot.setVisibility(GONE);
                dismiss();
                // Both flags are stored as strings, so any code that reads them must compare the
                // text values "1" and "0".
                PreferencesUtils.putString(mContext, "more_unreadmsg", "1");//点击查看了，显示为已读
                PreferencesUtils.putString(mContext, "isget_moremsg", "0");
                updateUnreadState();
                mContext.startActivity(new Intent(mContext, SearchFriendGroupActivity.class));
            }
        });
        group_chat.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                mContext.startActivity(new Intent(mContext, InviteGroupActivity.class));
            }
        });
        scan_qrcode.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // When no current activity is known, the tap only closes the pop-up, with no
                // permission prompt and no scan screen.
                if (AppManager.AppManager.currentActivity() != null) {
                    RxPermissions rxPermissions = new RxPermissions(AppManager.AppManager.currentActivity());
                    // The answer arrives after the user responds to the system prompt, or at once
                    // if the permission is already granted; true opens the scanner, and false
                    // shows a toast that points to the settings screen.
                    rxPermissions.request("android.permission.CAMERA").subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean aBoolean) {
                            if (aBoolean) {//同意
                                mContext.startActivity(new Intent(mContext, CustomScanCodeActivity.class));
                            } else {
                                CommonUtils.comToast(AppManager.AppManager.currentActivity(), "请先进入设置-权限管理开启相机权限");
                            }
                        }
                    });
                }
            }
        });
        helper_center.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Logs the tap under a page label and a button label, then passes the help URL to
                // the shared web screen through the "url" extra.
                UmengUtils.btnCliack("首页右上角弹框", "帮助中心");
                mContext.startActivity(new Intent(mContext, CommonWebActivity.class).putExtra("url", ConnectionIp.WAP_HELPER_CENTER));
            }
        });
    }

    @Override
    protected Drawable getPopupBackground() {
        return getResources().getDrawable(R.drawable.bg_white_corner);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_mainfuc;
    }

    public void setAddFriRedot() {
    }

    /**
     * 点击查看了，显示为已读
     */
    private void updateUnreadState() {

        UserInfo_Interface userService = RetrofitServiceManager.getInstance().create(UserInfo_Interface.class);
        // Sends the system value from HeaderConfig, the stored "user_signtoken" (an empty string
        // if none is saved) and the flag 1. The request runs on an IO thread and delivers on the
        // main thread, but every observer callback is empty, so neither the reply nor an error
        // changes anything here.
        userService.postUpdateAutoUnreadState(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(mContext, "user_signtoken", ""), 1).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(ResponseBody responseBody) {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        });
    }

}
