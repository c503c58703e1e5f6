/*
 * Shows the signed-in user's QR business card. It first fills the name, gender icon, number label
 * and card image from values cached in shared preferences. It then refreshes them from the server
 * and wires the save and share buttons once the card URL arrives. Every server call goes through
 * Retrofit and RxJava, runs on the io scheduler and reports back on the main thread, where the
 * reply is parsed as JSON and counts as success only when its code field reads "2000". The
 * preference isopen_qrcode ("1" open, "0" closed) and the field isReadyQrShow gate each save
 * button, and a cover view hides the card while it is closed. Resetting the card swaps the stored
 * URL and clears the readiness flag until the new image has drawn, while a "4000" reply clears the
 * session and returns to login.
 */
package com.garmetra.saybox.activity.UserActivity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.interfaces.XPopupCallback;
import com.garmetra.saybox.R;
import com.garmetra.saybox.activity.LogAndRegActivity.LoginActivity;
import com.garmetra.saybox.bean.Info;
import com.garmetra.saybox.bean.UserQrcode;
import com.garmetra.saybox.bean.getUserSecret;
import com.garmetra.saybox.common.AppManager;
import com.garmetra.saybox.common.BaseNoSwipeAddActivity;
import com.garmetra.saybox.event.RefreshInviteContent;
import com.garmetra.saybox.event.RefreshQrCode;
import com.garmetra.saybox.event.RefreshSecretInfo;
import com.garmetra.saybox.http.HeaderConfig;
import com.garmetra.saybox.http.UserInfo_Interface;
import com.garmetra.saybox.ui.PopUpWindow.ShareQrcodePopup;
import com.garmetra.saybox.ui.layout.SheetDialog;
import com.garmetra.saybox.utils.CommonUtils;
import com.garmetra.saybox.utils.DrawLongPicUtil.DrawLongPictureUtil;
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;
import com.garmetra.saybox.utils.ToastUtil;
import com.garmetra.saybox.utils.UmengUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import io.rong.imkit.RongIM;

import java.io.File;
import java.io.IOException;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * initView binds the views and builds loadingPopup, and initData reads both, so initView has to
 * run before initData. Until getUserQrcode or one of the change calls succeeds, btnReserve,
 * btn_reserveadd and btnShare have no click listener, so tapping them does nothing.
 */
public class QrcodeViewActivity extends BaseNoSwipeAddActivity {


    /**
     * Filled by ButterKnife.bind in initView; every bound view is null until that call, so no
     * listener, load or visibility change may touch these fields before initView has run.
     */
    @BindView(R.id.back_home)
    RelativeLayout backHome;
    @BindView(R.id.qrcode_avatar)
    ImageView qrcodeAvatar;
    @BindView(R.id.qrcode_name)
    TextView qrcodeName;
    @BindView(R.id.qrcode_sex)
    ImageView qrcodeSex;
    @BindView(R.id.qrcode_num)
    TextView qrcodeNum;
    @BindView(R.id.qr_code)
    ImageView qrCode;
    @BindView(R.id.btn_reserve)
    ImageView btnReserve;
    @BindView(R.id.btn_share)
    ImageView btnShare;
    /**
     * Tapping it asks the server to reopen the card through postQrcodeAddme("1"), after a network
     * check that stops early with a toast when offline.
     */
    @BindView(R.id.qr_code_reopen)
    ImageView qrCodeReopen;
    /**
     * Cover for the closed state. It is gone when isopen_qrcode is "1" and visible otherwise, and
     * it is updated after each card image finishes drawing, on every RefreshQrCode event and after
     * a successful reopen.
     */
    @BindView(R.id.qr_code_close)
    LinearLayout qrCodeClose;
    /**
     * Opens the reset sheet; see the click handler in initView for the steps between the tap and
     * postChangeUserQrcode.
     */
    @BindView(R.id.rl_qrcode_manage)
    RelativeLayout rlQrcodeManage;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_username)
    TextView toolbarUsername;
    /**
     * Second save button. Its listener does the same as btnReserve's except that the getUserQrcode
     * and postChangeUserQrcodeStyle versions skip the UmengUtils.share call on success.
     */
    @BindView(R.id.btn_reserveadd)
    ImageView btn_reserveadd;
    @BindView(R.id.btn_shareadd)
    ImageView btn_shareadd;
    /**
     * onWindowFocusChanged shows exactly one of qruser_containeradd and qruser_containeraddadd,
     * then reveals the outer qruser_allcon, depending on where this card sits on screen.
     */
    @BindView(R.id.qruser_containeradd)
    CardView qruser_containeradd;
    @BindView(R.id.qruser_allcon)
    RelativeLayout qruser_allcon;
    @BindView(R.id.qruser_containeraddadd)
    RelativeLayout qruser_containeraddadd;
    /**
     * Replaced with a new instance on every save tap, so the field only ever holds the drawer and
     * listener of the most recent save.
     */
    private DrawLongPictureUtil drawLongPictureUtil;
    /**
     * Built once in initView without animation or shadow. It is shown before each network call and
     * each picture save, and dismissed on both the success and the failure path of each.
     */
    private BasePopupView loadingPopup;
    /**
     * 0 until the current card image has finished drawing into qrCode, then 1. The reset and
     * restyle replies set it back to 0 before loading the new URL, so a save tapped in between
     * gets the "not loaded yet" toast instead of drawing from a stale image.
     */
    private int isReadyQrShow = 0;
    /**
     * Number label text handed to the picture drawer. initData fills it from preferences, and
     * getVipFuctionGoggleState then overwrites it with whatever qrcodeNum ends up showing, so a
     * hidden number is saved as the hidden-number text.
     */
    private String achatNum = "";

    @Override
    public void setRes() {
        // Layout id read by the base class; it must point at a layout that contains every id bound
        // above, or ButterKnife.bind fails for the missing required views.
        this.res = R.layout.activity_qrcode_view;
    }

    @Override
    public void initView() {
        // Must come first: the toolbar, popup owners and every click target used below are bound
        // fields.
        ButterKnife.bind(this);
        // EventBus throws if the same subscriber is registered twice, so registration is guarded;
        // onDestroy performs the matching unregister.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Runs after binding because toolbar is a bound view that is null before ButterKnife.bind.
        mImmersionBar.titleBarMarginTop(toolbar).statusBarColor(android.R.color.white).keyboardEnable(true).init();
        setToolbar();
        // Loading popup reused by every request and save; with no animation and no shadow
        // background it appears and disappears without a transition.
        loadingPopup = new XPopup.Builder(this)
                .popupAnimation(PopupAnimation.NoAnimation)
                .hasShadowBg(false)
                .asLoading("正在加载中");
        //处理返回事件
        backHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Reset is only offered while the card is open: with isopen_qrcode "0" the tap ends in a
        // toast. Otherwise a sheet with a single item opens, that item opens a confirm dialog, and
        // only its confirm button calls postChangeUserQrcode.
        rlQrcodeManage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!CommonUtils.isNetworkAvailableAdd(QrcodeViewActivity.this)) {
                    ToastUtil.showCenterConnerBlackToast(QrcodeViewActivity.this, 0, "网络已断开~");
                }
                // The default "1" means a user with no stored flag is treated as having the card
                // open.
                if (PreferencesUtils.getString(QrcodeViewActivity.this, "isopen_qrcode", "1").equals("0")) {
                    showToastMsg("请先打开二维码，才可以使用此功能");
                    return;
                }
                new SheetDialog(QrcodeViewActivity.this, "取消").builder()
                        .addSheetItem("重置二维码", SheetDialog.SheetItemColor.Black,
                                new SheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        // The callback only logs on dismiss; the other hooks are
                                        // empty. Arguments to asConfirm are title, content, cancel
                                        // text, confirm text, confirm listener, cancel listener
                                        // and a flag whose false keeps the cancel button shown, so
                                        // cancelling simply closes the dialog.
                                        new XPopup.Builder(QrcodeViewActivity.this)
                                                .setPopupCallback(new XPopupCallback() {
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

                                                    @Override
                                                    public void onCreated() {
                                                    }
                                                })
                                                .asConfirm("确定重置二维码？"
                                                        , "重置将更新现有二维码名片，以前的二维码名片都会失效"
                                                        , "取消"
                                                        , "重置二维码"
                                                        , new OnConfirmListener() {
                                                            @Override
                                                            public void onConfirm() {
                                                                // Runs only from the confirm button, so the server
                                                                // is never asked to reset the card without the user
                                                                // confirming that old cards will stop working.
                                                                postChangeUserQrcode();//重置二维码
                                                            }
                                                        }
                                                        , null
                                                        , false)
                                                .show();
                                    }
                                }).show();
            }
        });
        // Reopen click: unlike the reset handler, this one returns when the network check fails,
        // so no request is sent while offline.
        qrCodeReopen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//启用二维码操作,1启用,0禁用
                if (!CommonUtils.isNetworkAvailableAdd(QrcodeViewActivity.this)) {
                    ToastUtil.showCenterConnerBlackToast(QrcodeViewActivity.this, 0, "网络已断开~");
                    return;
                }
                // Type "1" asks to open the card; on success postQrcodeAddme stores "1" and hides
                // the cover.
                postQrcodeAddme("1");
            }
        });
    }

    /**
     * Delivered on the main thread because it changes view visibility. It reads the stored flag
     * rather than anything in the event, so a poster of RefreshQrCode must write isopen_qrcode
     * before posting for the cover to match.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(RefreshQrCode refreshQrCode) {
        if (PreferencesUtils.getString(this, "isopen_qrcode", "1").equals("1")) {
            qrCodeClose.setVisibility(View.GONE);
        } else {
            qrCodeClose.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs when the window gains or loses focus, after layout has given qruser_containeradd a Y
     * position. The test is statusBarHeight − (cardY + dp2px(42)) < dp2px(16). With a 72 px status
     * bar, dp2px(42) = 126, dp2px(16) = 48 and a card Y of 600, the left side is 72 − 726 = −654,
     * which is below 48, so the card container is hidden and qruser_containeraddadd shown instead.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        try {
            if ((CommonUtils.getStatusBarHeight(this) - (qruser_containeradd.getY() + CommonUtils.dp2px(this, 42))) < CommonUtils.dp2px(this, 16)) {
                qruser_containeradd.setVisibility(View.GONE);
                qruser_containeraddadd.setVisibility(View.VISIBLE);
            } else {
                qruser_containeraddadd.setVisibility(View.GONE);
                qruser_containeradd.setVisibility(View.VISIBLE);
            }
            // qruser_allcon becomes visible on both branches and in the catch, so the outer
            // wrapper is revealed after the first focus change whatever the measurement gives.
            qruser_allcon.setVisibility(View.VISIBLE);
        }catch (Exception e){
            qruser_containeraddadd.setVisibility(View.GONE);
            qruser_containeradd.setVisibility(View.VISIBLE);
            qruser_allcon.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void initData() {
        // Glide refuses to start a load for a destroyed activity, so both image loads are skipped
        // when initData runs after destruction; the text fields below are still set.
        if (!isDestroyed()) {
            // A positive is_prerrynumber wins over user_name. For example, 8888 gives the
            // special-number prefix followed by 8888, while 0 or an absent key gives the plain
            // prefix followed by the stored user_name (empty when none).
            if (PreferencesUtils.getInt(this, "is_prerrynumber", 0) > 0) {
                achatNum = "说盒靓号：" + PreferencesUtils.getInt(this, "is_prerrynumber", 0);
            } else {
                achatNum = "说盒号：" + PreferencesUtils.getString(this, "user_name", "");
            }
            // Shows the last saved card URL at once, before getUserQrcode replies. With nothing
            // stored the key yields an empty string and the later server reply supplies the real
            // URL.
            Glide.with(this).load(PreferencesUtils.getString(this, "last_qrcode", ""))
                    .skipMemoryCache(false)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)//缓存所有尺寸的图片
                    .listener(new RequestListener<Drawable>() {
                        // Returning false lets Glide carry on with its default failure handling on
                        // the target; isReadyQrShow stays 0, so saves keep being refused until
                        // some load succeeds.
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            return false;
                        }

                        // Returning false lets Glide set the drawable on qrCode itself. The cover
                        // is synced to the stored flag here so it is decided only once a card
                        // image exists underneath it.
                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            Log.e("33", "加载完毕");
                            if (PreferencesUtils.getString(QrcodeViewActivity.this, "isopen_qrcode", "1").equals("1")) {
                                qrCodeClose.setVisibility(View.GONE);
                            } else {
                                qrCodeClose.setVisibility(View.VISIBLE);
                            }
                            // The only place besides the two other onResourceReady callbacks that
                            // sets the flag to 1, so readiness always follows an actual image
                            // draw.
                            isReadyQrShow = 1;
                            return false;
                        }
                    })
                    .into(qrCode);
            // circleCropTransform crops the avatar into a circle; an empty stored avatar URL is
            // passed to Glide as is.
            Glide.with(this).load(PreferencesUtils.getString(this, "user_avatar", "")).apply(RequestOptions.circleCropTransform()).into(qrcodeAvatar);//头像
        }
        qrcodeName.setText(PreferencesUtils.getString(this, "nick_name", ""));//名字
        // "2" shows the girl icon, "1" the boy icon, and any other value, including the default
        // "0", hides the icon.
        if (PreferencesUtils.getString(this, "user_sex", "0").equals("2")) {
            qrcodeSex.setImageResource(R.mipmap.icon_girl);
            qrcodeSex.setVisibility(View.VISIBLE);
        } else if (PreferencesUtils.getString(this, "user_sex", "0").equals("1")) {
            qrcodeSex.setImageResource(R.mipmap.icon_boy);
            qrcodeSex.setVisibility(View.VISIBLE);
        } else {
            qrcodeSex.setVisibility(View.GONE);
        }
        // Three requests start in a row and may reply in any order: the number label, the card URL
        // and, only when isupdate_qrcodemsg is still "0", the unread-state update.
        // getVipFuctionGoggleState later overwrites achatNum, so a save tapped before it replies
        // uses the label computed above.
        getVipFuctionGoggleState();//获取说盒号
        getUserQrcode();//获取二维码的Url
        // updateQrcodeUnreadState writes "1" on any reply, so later visits skip the call; a failed
        // request leaves "0" and the next visit tries again.
        if (PreferencesUtils.getString(this, "isupdate_qrcodemsg", "0").equals("0")) {
            updateQrcodeUnreadState();//点过更新过
        }
    }

    private void setToolbar() {
        // Clears the default title before handing the toolbar to the action bar, so the activity
        // label is not drawn on it.
        if (toolbar != null) {
            toolbar.setTitle("");
            setSupportActionBar(toolbar);
        }
    }



    /*获取个人二维码名片url */
    private void getUserQrcode() {
        // Shown here and dismissed at the end of onNext or in onError; onComplete does nothing.
        if (loadingPopup != null) {
            loadingPopup.show();
        }
        // Every request in this class sends the same two values first: the header string from
        // HeaderConfig and the stored user_signtoken, empty when the user has no token.
        RetrofitServiceManager.getInstance().create(UserInfo_Interface.class)
                .getUserQrcode(HeaderConfig.getInstance().getSystem()
                        , PreferencesUtils.getString(this, "user_signtoken", ""))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            // Reads the whole body into memory and decodes it with the platform
                            // default charset; the same text is parsed twice, once as a JSONObject
                            // to check the code and once by Gson into UserQrcode.
                            String s = new String(responseBody.bytes());
                            JSONObject jsonObject = new JSONObject(s);
                            // The code is compared as text, so a numeric 2000 and a string "2000"
                            // both match, because get(...).toString() on the Integer 2000 gives
                            // "2000". A missing code key throws JSONException and lands in the
                            // catch below.
                            if ("2000".equals(jsonObject.get("code").toString())) {
                                UserQrcode mc = new Gson().fromJson(s, UserQrcode.class);
                                // A success reply whose data is null changes nothing: no URL is
                                // stored, no image reloads and no button listeners are attached.
                                if (mc.getData() != null) {
                                    // Saved before the reload so the next initData can show this
                                    // URL immediately from preferences.
                                    PreferencesUtils.putString(QrcodeViewActivity.this, "last_qrcode", mc.getData().getQrCodePath());//二维码链接保存
                                    if (!isDestroyed()) {
                                        // Reloads the card from the fresh URL. If it is the same
                                        // URL initData already loaded, Glide's memory or disk
                                        // cache can serve it, since memory caching is left on and
                                        // the disk strategy keeps all sizes.
                                        Glide.with(QrcodeViewActivity.this).load(mc.getData().getQrCodePath())
                                                .skipMemoryCache(false)
                                                .diskCacheStrategy(DiskCacheStrategy.ALL)//缓存所有尺寸的图片
                                                .listener(new RequestListener<Drawable>() {
                                                    @Override
                                                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                                        return false;
                                                    }

                                                    @Override
                                                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                                        Log.e("33", "加载完毕");
                                                        if (PreferencesUtils.getString(QrcodeViewActivity.this, "isopen_qrcode", "1").equals("1")) {
                                                            qrCodeClose.setVisibility(View.GONE);
                                                        } else {
                                                            qrCodeClose.setVisibility(View.VISIBLE);
                                                        }
                                                        isReadyQrShow = 1;
                                                        return false;
                                                    }
                                                })
                                                .into(qrCode);
                                        if (!isDestroyed()) {
                                            Glide.with(QrcodeViewActivity.this).load(PreferencesUtils.getString(QrcodeViewActivity.this, "user_avatar", "")).apply(RequestOptions.circleCropTransform()).into(qrcodeAvatar);//头像
                                        }
                                    }
                                    if (!isDestroyed()) {
                                        // The avatar, name and gender are refreshed from
                                        // preferences again here; none of them come from this
                                        // reply, which only supplies the card URL.
                                        Glide.with(QrcodeViewActivity.this).load(PreferencesUtils.getString(QrcodeViewActivity.this, "user_avatar", "")).apply(RequestOptions.circleCropTransform()).into(qrcodeAvatar);//头像
                                    }
                                    qrcodeName.setText(PreferencesUtils.getString(QrcodeViewActivity.this, "nick_name", ""));//名字
                                    if (PreferencesUtils.getString(QrcodeViewActivity.this, "user_sex", "0").equals("2")) {
                                        qrcodeSex.setImageResource(R.mipmap.icon_girl);
                                        qrcodeSex.setVisibility(View.VISIBLE);
                                    } else if (PreferencesUtils.getString(QrcodeViewActivity.this, "user_sex", "0").equals("1")) {
                                        qrcodeSex.setImageResource(R.mipmap.icon_boy);
                                        qrcodeSex.setVisibility(View.VISIBLE);
                                    } else {
                                        qrcodeSex.setVisibility(View.GONE);
                                    }
                                    // Save listeners are attached only here, after a card URL is
                                    // known, and each captures this reply's mc. A later reset or
                                    // restyle replaces them with listeners capturing the newer
                                    // URL.
                                    btnReserve.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Checked at tap time, not when the listener is
                                            // attached, so closing or reopening the card later is
                                            // respected without reattaching.
                                            if (PreferencesUtils.getString(QrcodeViewActivity.this, "isopen_qrcode", "1").equals("0")) {
                                                showToastMsg("请先打开二维码，才可以使用此功能");
                                                return;
                                            }
                                            // Refuses to draw while the card image has not
                                            // finished loading, since the picture is built from
                                            // the same URL.
                                            if (isReadyQrShow == 0) {
                                                showToastMsg("二维码还未加载完成,请稍后");
                                                return;
                                            }
                                            loadingPopup.show();
                                            // The drawer takes the URL from this reply and
                                            // achatNum as it stands at tap time, so the label on
                                            // the saved picture follows the latest
                                            // getVipFuctionGoggleState result.
                                            drawLongPictureUtil = new DrawLongPictureUtil(QrcodeViewActivity.this, mc.getData().getQrCodePath(), achatNum);
                                            drawLongPictureUtil.setListener(new DrawLongPictureUtil.Listener() {
                                                @Override
                                                public void onSuccess(String path) {
                                                    //通知相册更新
                                                    File file = new File(path);
                                                    // Broadcasts a media scan for the written file so
                                                    // the gallery lists the saved picture without
                                                    // waiting for a system rescan.
                                                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                                    Uri uri = Uri.fromFile(file);
                                                    intent.setData(uri);
                                                    sendBroadcast(intent);
                                                    // runOnUiThread runs the block at once when already
                                                    // on the main thread and posts it otherwise, so the
                                                    // toast and the dismissal are safe whichever thread
                                                    // the drawer calls back on.
                                                    runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            UmengUtils.share("个人二维码","保存到手机");
                                                            showToastMsg("保存至相册成功!");
                                                            loadingPopup.dismiss();
                                                        }
                                                    });
                                                }

                                                @Override
                                                public void onFail() {
                                                    runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            loadingPopup.dismiss();
                                                            showToastMsg("生成失败,应该是存储权限未开启,请至设置-权限管理中开启");
                                                        }
                                                    });
                                                }
                                            });
                                            // The drawer is given an Info with empty content.
                                            // setListener is called before startDraw so the result
                                            // callbacks are in place before drawing begins.
                                            Info info = new Info();
                                            info.setContent("");
                                            drawLongPictureUtil.setData(info);
                                            drawLongPictureUtil.startDraw();
                                        }
                                    });
                                    // Same checks and drawing as btnReserve above, except that
                                    // success shows the toast without the UmengUtils.share call.
                                    btn_reserveadd.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if (PreferencesUtils.getString(QrcodeViewActivity.this, "isopen_qrcode", "1").equals("0")) {
                                                showToastMsg("请先打开二维码，才可以使用此功能");
                                                return;
                                            }
                                            if (isReadyQrShow == 0) {
                                                showToastMsg("二维码还未加载完成,请稍后");
                                                return;
                                            }
                                            loadingPopup.show();
                                            drawLongPictureUtil = new DrawLongPictureUtil(QrcodeViewActivity.this, mc.getData().getQrCodePath(), achatNum);
                                            drawLongPictureUtil.setListener(new DrawLongPictureUtil.Listener() {
                                                @Override
                                                public void onSuccess(String path) {
                                                    //通知相册更新
                                                    File file = new File(path);
                                                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                                    Uri uri = Uri.fromFile(file);
                                                    intent.setData(uri);
                                                    sendBroadcast(intent);
                                                    runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            showToastMsg("保存至相册成功!");
                                                            loadingPopup.dismiss();
                                                        }
                                                    });
                                                }

                                                @Override
                                                public void onFail() {
                                                    runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            loadingPopup.dismiss();
                                                            showToastMsg("生成失败,应该是存储权限未开启,请至设置-权限管理中开启");
                                                        }
                                                    });
                                                }
                                            });
                                            Info info = new Info();
                                            info.setContent("");
                                            drawLongPictureUtil.setData(info);
                                            drawLongPictureUtil.startDraw();
                                        }
                                    });
                                    // Sharing checks only the open flag, not isReadyQrShow,
                                    // because the popup is handed the URL rather than the drawn
                                    // image. When CommonUtils.isWeixinAvilible returns false, a
                                    // toast is shown and no popup opens.
                                    btnShare.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if (PreferencesUtils.getString(QrcodeViewActivity.this, "isopen_qrcode", "1").equals("0")) {
                                                showToastMsg("请先打开二维码，才可以使用此功能");
                                                return;
                                            }
                                            if (CommonUtils.isWeixinAvilible(QrcodeViewActivity.this)) {
                                                new XPopup.Builder(QrcodeViewActivity.this)
                                                        .hasShadowBg(true)
                                                        .moveUpToKeyboard(false) //是否移动到软键盘上面
                                                        .asCustom(new ShareQrcodePopup(QrcodeViewActivity.this, QrcodeViewActivity.this, mc.getData().getQrCodePath()))
                                                        .show();
                                            } else {
                                                ToastUtil.showCenterConnerBlackToast(QrcodeViewActivity.this, 0, "您未安装微信,分享失败");
                                            }
                                        }
                                    });
                                }
                            } else {
                                // Any code other than "2000" shows the server's message field; a
                                // reply without one throws JSONException and is only printed.
                                showToastMsg(jsonObject.get("message").toString());
                            }
                        } catch (JSONException | IOException e) {
                            e.printStackTrace();
                        }
                        if (loadingPopup != null) {
                            loadingPopup.dismiss();
                        }
                    }

                    // Network or HTTP failures show the throwable's toString as the toast text; no
                    // listeners are attached, so the save and share buttons stay inert on this
                    // visit.
                    @Override
                    public void onError(Throwable e) {
                        if (loadingPopup != null) {
                            loadingPopup.dismiss();
                        }
                        showToastMsg(e.toString());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /*获取具备VIP功能*/
    private void getVipFuctionGoggleState() {
        RetrofitServiceManager.getInstance().create(UserInfo_Interface.class)
                .getUserSecret(HeaderConfig.getInstance().getSystem()
                        , PreferencesUtils.getString(QrcodeViewActivity.this, "user_signtoken", ""))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody resb) {
                        try {
                            String s = new String(resb.bytes());
                            JSONObject jsonObject = new JSONObject(s);
                            if ("2000".equals(jsonObject.get("code").toString())) {
                                getUserSecret getUserSecret = new Gson().fromJson(s, getUserSecret.class);
                                if (getUserSecret.getData() != null) {
                                    // With hideAchatNumber "0" the label keeps its prefix and
                                    // replaces the number with the hidden text, and the prefix
                                    // still depends on whether is_prerrynumber is positive.
                                    if (getUserSecret.getData().getHideAchatNumber().equals("0")) {
                                        if (qrcodeNum != null) {
                                            if (PreferencesUtils.getInt(QrcodeViewActivity.this, "is_prerrynumber", 0) > 0) {
                                                qrcodeNum.setText("说盒靓号：隐藏中");
                                            } else {
                                                qrcodeNum.setText("说盒号：隐藏中");
                                            }
                                        }
                                    } else {
                                        if (qrcodeNum != null) {
                                            if (PreferencesUtils.getInt(QrcodeViewActivity.this, "is_prerrynumber", 0) > 0) {
                                                qrcodeNum.setText("说盒靓号：" + PreferencesUtils.getInt(QrcodeViewActivity.this, "is_prerrynumber", 0));
                                            } else {
                                                qrcodeNum.setText("说盒号：" + PreferencesUtils.getString(QrcodeViewActivity.this, "user_name", ""));
                                            }
                                        }
                                    }
                                } else {
                                    if (qrcodeNum != null) {
                                        if (PreferencesUtils.getInt(QrcodeViewActivity.this, "is_prerrynumber", 0) > 0) {
                                            qrcodeNum.setText("说盒靓号：" + PreferencesUtils.getInt(QrcodeViewActivity.this, "is_prerrynumber", 0));
                                        } else {
                                            qrcodeNum.setText("说盒号：" + PreferencesUtils.getString(QrcodeViewActivity.this, "user_name", ""));
                                        }
                                    }
                                }
                            } else {
                                if (qrcodeNum != null) {
                                    if (PreferencesUtils.getInt(QrcodeViewActivity.this, "is_prerrynumber", 0) > 0) {
                                        qrcodeNum.setText("说盒靓号：" + PreferencesUtils.getInt(QrcodeViewActivity.this, "is_prerrynumber", 0));
                                    } else {
                                        qrcodeNum.setText("说盒号：" + PreferencesUtils.getString(QrcodeViewActivity.this, "user_name", ""));
                                    }
                                }
                            }
                        } catch (JSONException | IOException e) {
                            if (qrcodeNum != null) {
                                if (PreferencesUtils.getInt(QrcodeViewActivity.this, "is_prerrynumber", 0) > 0) {
                                    qrcodeNum.setText("说盒靓号：" + PreferencesUtils.getInt(QrcodeViewActivity.this, "is_prerrynumber", 0));
                                } else {
                                    qrcodeNum.setText("说盒号：" + PreferencesUtils.getString(QrcodeViewActivity.this, "user_name", ""));
                                }
                            }
                        }
                        // Copies whatever the label now shows into achatNum, so the saved picture
                        // carries the same text the screen does, including the hidden form.
                        achatNum = qrcodeNum.getText().toString();
                    }


                    // A failed request falls back to showing the real number, then copies it into
                    // achatNum just as onNext does.
                    @Override
                    public void onError(Throwable e) {
                        if (PreferencesUtils.getInt(QrcodeViewActivity.this, "is_prerrynumber", 0) > 0) {
                            qrcodeNum.setText("说盒靓号：" + PreferencesUtils.getInt(QrcodeViewActivity.this, "is_prerrynumber", 0));
                        } else {
                            qrcodeNum.setText("说盒号：" + PreferencesUtils.getString(QrcodeViewActivity.this, "user_name", ""));
                        }
                        achatNum = qrcodeNum.getText().toString();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /***
     * 更换个人二维码名片
     */
    private void postChangeUserQrcode() {
        loadingPopup.show();
        RetrofitServiceManager.getInstance().create(UserInfo_Interface.class)
                .postChangeUserQrcode(HeaderConfig.getInstance().getSystem()
                        , PreferencesUtils.getString(QrcodeViewActivity.this, "user_signtoken", ""))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            String s = new String(responseBody.bytes());
                            JSONObject jsonObject = new JSONObject(s);
                            String code = jsonObject.get("code").toString();
                            if ("2000".equals(code)) {
                                UserQrcode mc = new Gson().fromJson(s, UserQrcode.class);
                                if (mc.getData() != null) {
                                    // Cleared before the new load starts so that saves between now
                                    // and the new image's onResourceReady are refused rather than
                                    // drawn from the old card.
                                    isReadyQrShow = 0;
                                    PreferencesUtils.putString(QrcodeViewActivity.this, "last_qrcode", mc.getData().getQrCodePath());//二维码链接保存
                                    if (!isDestroyed()) {
                                        Glide.with(QrcodeViewActivity.this).load(mc.getData().getQrCodePath())
                                                .skipMemoryCache(false)
                                                .diskCacheStrategy(DiskCacheStrategy.ALL)//缓存所有尺寸的图片
                                                .listener(new RequestListener<Drawable>() {
                                                    @Override
                                                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                                        return false;
                                                    }

                                                    @Override
                                                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                                        Log.e("33", "加载完毕");
                                                        if (PreferencesUtils.getString(QrcodeViewActivity.this, "isopen_qrcode", "1").equals("1")) {
                                                            qrCodeClose.setVisibility(View.GONE);
                                                        } else {
                                                            qrCodeClose.setVisibility(View.VISIBLE);
                                                        }
                                                        isReadyQrShow = 1;
                                                        return false;
                                                    }
                                                })
                                                .into(qrCode);
                                    }
                                    // Unlike the listeners from getUserQrcode, these save handlers
                                    // first request WRITE_EXTERNAL_STORAGE through RxPermissions
                                    // and draw only when it is granted.
                                    btnReserve.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if (PreferencesUtils.getString(QrcodeViewActivity.this, "isopen_qrcode", "1").equals("0")) {
                                                showToastMsg("请先打开二维码，才可以使用此功能");
                                                return;
                                            }
                                            if (isReadyQrShow == 0) {
                                                showToastMsg("二维码还未加载完成,请稍后");
                                                return;
                                            }
                                            //申请权限
                                            new RxPermissions(QrcodeViewActivity.this)
                                                    .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)//申请检查储存卡权限
                                                    .subscribe(new Consumer<Boolean>() {
                                                        @Override
                                                        public void accept(Boolean aBoolean) throws Exception {
                                                            if (aBoolean) {
                                                                loadingPopup.show();
                                                                drawLongPictureUtil = new DrawLongPictureUtil(QrcodeViewActivity.this, mc.getData().getQrCodePath(), achatNum);
                                                                drawLongPictureUtil.setListener(new DrawLongPictureUtil.Listener() {
                                                                    @Override
                                                                    public void onSuccess(String path) {
                                                                        //通知相册更新
                                                                        File file = new File(path);
                                                                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                                                        Uri uri = Uri.fromFile(file);
                                                                        intent.setData(uri);
                                                                        sendBroadcast(intent);
                                                                        runOnUiThread(new Runnable() {
                                                                            @Override
                                                                            public void run() {
                                                                                UmengUtils.share("个人二维码","保存到手机");
                                                                                showToastMsg("保存至相册成功!");
                                                                                loadingPopup.dismiss();
                                                                            }
                                                                        });
                                                                    }

                                                                    @Override
                                                                    public void onFail() {
                                                                        runOnUiThread(new Runnable() {
                                                                            @Override
                                                                            public void run() {
                                                                                loadingPopup.dismiss();
                                                                                showToastMsg("生成失败,应该是存储权限未开启,请至设置-权限管理中开启");
                                                                            }
                                                                        });
                                                                    }
                                                                });
                                                                Info info = new Info();
                                                                info.setContent("");
                                                                drawLongPictureUtil.setData(info);
                                                                drawLongPictureUtil.startDraw();
                                                            } else {
                                                                // On denial nothing is drawn and the popup was never
                                                                // shown, so there is nothing to dismiss.
                                                                showToastMsg("请先进入设置开启存储权限");
                                                            }
                                                        }
                                                    });
                                        }
                                    });
                                    // Same permission-gated flow as btnReserve above, without the
                                    // UmengUtils.share call on success.
                                    btn_reserveadd.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if (PreferencesUtils.getString(QrcodeViewActivity.this, "isopen_qrcode", "1").equals("0")) {
                                                showToastMsg("请先打开二维码，才可以使用此功能");
                                                return;
                                            }
                                            if (isReadyQrShow == 0) {
                                                showToastMsg("二维码还未加载完成,请稍后");
                                                return;
                                            }
                                            new RxPermissions(QrcodeViewActivity.this)
                                                    .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)//申请检查储存卡权限
                                                    .subscribe(new Consumer<Boolean>() {
                                                        @Override
                                                        public void accept(Boolean aBoolean) throws Exception {
                                                            if (aBoolean) {
                                                                loadingPopup.show();
                                                                drawLongPictureUtil = new DrawLongPictureUtil(QrcodeViewActivity.this, mc.getData().getQrCodePath(), achatNum);
                                                                drawLongPictureUtil.setListener(new DrawLongPictureUtil.Listener() {
                                                                    @Override
                                                                    public void onSuccess(String path) {
                                                                        //通知相册更新
                                                                        File file = new File(path);
                                                                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                                                        Uri uri = Uri.fromFile(file);
                                                                        intent.setData(uri);
                                                                        sendBroadcast(intent);
                                                                        runOnUiThread(new Runnable() {
                                                                            @Override
                                                                            public void run() {
                                                                                showToastMsg("保存至相册成功!");
                                                                                loadingPopup.dismiss();
                                                                            }
                                                                        });
                                                                    }

                                                                    @Override
                                                                    public void onFail() {
                                                                        runOnUiThread(new Runnable() {
                                                                            @Override
                                                                            public void run() {
                                                                                loadingPopup.dismiss();
                                                                                showToastMsg("生成失败,应该是存储权限未开启,请至设置-权限管理中开启");
                                                                            }
                                                                        });
                                                                    }
                                                                });
                                                                Info info = new Info();
                                                                info.setContent("");
                                                                drawLongPictureUtil.setData(info);
                                                                drawLongPictureUtil.startDraw();
                                                            } else {
                                                                showToastMsg("请先进入设置开启存储权限");
                                                            }
                                                        }
                                                    });
                                        }
                                    });
                                    // Share handler identical to the one from getUserQrcode, now
                                    // capturing this reply's URL.
                                    btnShare.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if (PreferencesUtils.getString(QrcodeViewActivity.this, "isopen_qrcode", "1").equals("0")) {
                                                showToastMsg("请先打开二维码，才可以使用此功能");
                                                return;
                                            }
                                            if (CommonUtils.isWeixinAvilible(QrcodeViewActivity.this)) {
                                                new XPopup.Builder(QrcodeViewActivity.this)
                                                        .hasShadowBg(true)
                                                        .moveUpToKeyboard(false) //是否移动到软键盘上面
                                                        .asCustom(new ShareQrcodePopup(QrcodeViewActivity.this, QrcodeViewActivity.this, mc.getData().getQrCodePath()))
                                                        .show();
                                            } else {
                                                ToastUtil.showCenterConnerBlackToast(QrcodeViewActivity.this, 0, "您未安装微信,分享失败");
                                            }
                                        }
                                    });
                                }
                                // Posted for every "2000" reply, including one whose data is null,
                                // so listeners for invite content refresh even when no new URL
                                // arrived.
                                EventBus.getDefault().post(new RefreshInviteContent());//通知邀请内容更新
                            } else if ("4000".equals(code)) {
                                // The dialog is built on AppManager's current activity rather than
                                // on this one.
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
                                            public void beforeShow() {
                                            }

                                            @Override
                                            public boolean onBackPressed() {
                                                return false;
                                            }

                                            @Override
                                            public void onCreated() {
                                            }
                                        })
                                        .asConfirm("提醒", jsonObject.get("message").toString(), "取消", "确定", new OnConfirmListener() {
                                            @Override
                                            public void onConfirm() {
                                                // Signs out of RongIM and drops its connection
                                                // before the local data is cleared.
                                                RongIM.getInstance().logout();
                                                RongIM.getInstance().disconnect();
                                                // client_id and last_phone are read before
                                                // editor.clear() wipes the ACHAT preferences, then
                                                // written back through PreferencesUtils so those two
                                                // values survive the logout.
                                                String client_id = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "client_id", "");
                                                String last_phone = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "last_phone", "");
                                                SharedPreferences.Editor editor = getSharedPreferences("ACHAT", Context.MODE_PRIVATE).edit();
                                                editor.clear();
                                                // apply() updates the in-memory preferences at once
                                                // and writes to disk later, so the put calls that
                                                // follow already see the cleared map.
                                                editor.apply();
                                                PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "client_id", client_id);
                                                PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "last_phone", last_phone);
                                                // LoginActivity is started before finishAllActivity
                                                // runs.
                                                startActivity(new Intent(AppManager.AppManager.currentActivity(), LoginActivity.class));
                                                AppManager.AppManager.finishAllActivity();
                                            }
                                        }, null, true)
                                        .show();
                            } else {
                                showToastMsg(jsonObject.get("message").toString());
                            }
                        } catch (JSONException | IOException e) {
                            e.printStackTrace();
                        }
                        // Dismissed after the try so that success, "4000", other codes and parse
                        // failures all close the popup; the logout dialog stays up on its own.
                        loadingPopup.dismiss();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Shows the throwable's toString; isReadyQrShow and the listeners keep
                        // their previous values because onNext never ran.
                        loadingPopup.dismiss();
                        showToastMsg(e.toString());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /***
     * 更换个人二维码样式
     */
    private void postChangeUserQrcodeStyle() {
        loadingPopup.show();
        RetrofitServiceManager.getInstance().create(UserInfo_Interface.class)
                .postChangeUserQrcodeStyle(HeaderConfig.getInstance().getSystem()
                        , PreferencesUtils.getString(QrcodeViewActivity.this, "user_signtoken", ""))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            String s = new String(responseBody.bytes());
                            // Logs the whole reply body before parsing.
                            Log.e("33","换个样式二维码:"+ s);
                            JSONObject jsonObject = new JSONObject(s);
                            String code = jsonObject.get("code").toString();
                            if ("2000".equals(code)) {
                                UserQrcode mc = new Gson().fromJson(s, UserQrcode.class);
                                if (mc.getData() != null) {
                                    // Cleared before the reload for the same reason as in
                                    // postChangeUserQrcode: saves wait for the restyled image.
                                    isReadyQrShow = 0;
                                    PreferencesUtils.putString(QrcodeViewActivity.this, "last_qrcode", mc.getData().getQrCodePath());//二维码链接保存
                                    if (!isDestroyed()) {
                                        Glide.with(QrcodeViewActivity.this).load(mc.getData().getQrCodePath())
                                                .skipMemoryCache(false)
                                                .diskCacheStrategy(DiskCacheStrategy.ALL)//缓存所有尺寸的图片
                                                .listener(new RequestListener<Drawable>() {
                                                    @Override
                                                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                                        return false;
                                                    }

                                                    @Override
                                                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                                        Log.e("33", "加载完毕");
                                                        if (PreferencesUtils.getString(QrcodeViewActivity.this, "isopen_qrcode", "1").equals("1")) {
                                                            qrCodeClose.setVisibility(View.GONE);
                                                        } else {
                                                            qrCodeClose.setVisibility(View.VISIBLE);
                                                        }
                                                        isReadyQrShow = 1;
                                                        return false;
                                                    }
                                                })
                                                .into(qrCode);
                                    }
                                    // Same save handler as the one attached in getUserQrcode, now
                                    // capturing the restyled URL.
                                    btnReserve.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if (PreferencesUtils.getString(QrcodeViewActivity.this, "isopen_qrcode", "1").equals("0")) {
                                                showToastMsg("请先打开二维码，才可以使用此功能");
                                                return;
                                            }
                                            if (isReadyQrShow == 0) {
                                                showToastMsg("二维码还未加载完成,请稍后");
                                                return;
                                            }
                                            loadingPopup.show();
                                            drawLongPictureUtil = new DrawLongPictureUtil(QrcodeViewActivity.this, mc.getData().getQrCodePath(), achatNum);
                                            drawLongPictureUtil.setListener(new DrawLongPictureUtil.Listener() {
                                                @Override
                                                public void onSuccess(String path) {
                                                    //通知相册更新
                                                    File file = new File(path);
                                                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                                    Uri uri = Uri.fromFile(file);
                                                    intent.setData(uri);
                                                    sendBroadcast(intent);
                                                    runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            UmengUtils.share("个人二维码","保存到手机");
                                                            showToastMsg("保存至相册成功!");
                                                            loadingPopup.dismiss();
                                                        }
                                                    });
                                                }

                                                @Override
                                                public void onFail() {
                                                    runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            loadingPopup.dismiss();
                                                            showToastMsg("生成失败,应该是存储权限未开启,请至设置-权限管理中开启");
                                                        }
                                                    });
                                                }
                                            });
                                            Info info = new Info();
                                            info.setContent("");
                                            drawLongPictureUtil.setData(info);
                                            drawLongPictureUtil.startDraw();
                                        }
                                    });
                                    // Mirrors btnReserve without the UmengUtils.share call.
                                    btn_reserveadd.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if (PreferencesUtils.getString(QrcodeViewActivity.this, "isopen_qrcode", "1").equals("0")) {
                                                showToastMsg("请先打开二维码，才可以使用此功能");
                                                return;
                                            }
                                            if (isReadyQrShow == 0) {
                                                showToastMsg("二维码还未加载完成,请稍后");
                                                return;
                                            }
                                            loadingPopup.show();
                                            drawLongPictureUtil = new DrawLongPictureUtil(QrcodeViewActivity.this, mc.getData().getQrCodePath(), achatNum);
                                            drawLongPictureUtil.setListener(new DrawLongPictureUtil.Listener() {
                                                @Override
                                                public void onSuccess(String path) {
                                                    //通知相册更新
                                                    File file = new File(path);
                                                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                                    Uri uri = Uri.fromFile(file);
                                                    intent.setData(uri);
                                                    sendBroadcast(intent);
                                                    runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            showToastMsg("保存至相册成功!");
                                                            loadingPopup.dismiss();
                                                        }
                                                    });
                                                }

                                                @Override
                                                public void onFail() {
                                                    runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            loadingPopup.dismiss();
                                                            showToastMsg("生成失败,应该是存储权限未开启,请至设置-权限管理中开启");
                                                        }
                                                    });
                                                }
                                            });
                                            Info info = new Info();
                                            info.setContent("");
                                            drawLongPictureUtil.setData(info);
                                            drawLongPictureUtil.startDraw();
                                        }
                                    });
                                    // Share handler capturing the restyled URL.
                                    btnShare.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if (PreferencesUtils.getString(QrcodeViewActivity.this, "isopen_qrcode", "1").equals("0")) {
                                                showToastMsg("请先打开二维码，才可以使用此功能");
                                                return;
                                            }
                                            if (CommonUtils.isWeixinAvilible(QrcodeViewActivity.this)) {
                                                new XPopup.Builder(QrcodeViewActivity.this)
                                                        .hasShadowBg(true)
                                                        .moveUpToKeyboard(false) //是否移动到软键盘上面
                                                        .asCustom(new ShareQrcodePopup(QrcodeViewActivity.this, QrcodeViewActivity.this, mc.getData().getQrCodePath()))
                                                        .show();
                                            } else {
                                                ToastUtil.showCenterConnerBlackToast(QrcodeViewActivity.this, 0, "您未安装微信,分享失败");
                                            }
                                        }
                                    });
                                }
                            } else if ("4000".equals(code)) {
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
                                            public void beforeShow() {
                                            }

                                            @Override
                                            public boolean onBackPressed() {
                                                return false;
                                            }

                                            @Override
                                            public void onCreated() {
                                            }
                                        })
                                        .asConfirm("提醒", jsonObject.get("message").toString(), "取消", "确定", new OnConfirmListener() {
                                            @Override
                                            public void onConfirm() {
                                                RongIM.getInstance().logout();
                                                RongIM.getInstance().disconnect();
                                                String client_id = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "client_id", "");
                                                String last_phone = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "last_phone", "");
                                                SharedPreferences.Editor editor = getSharedPreferences("ACHAT", Context.MODE_PRIVATE).edit();
                                                editor.clear();
                                                editor.apply();
                                                PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "client_id", client_id);
                                                PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "last_phone", last_phone);
                                                startActivity(new Intent(AppManager.AppManager.currentActivity(), LoginActivity.class));
                                                AppManager.AppManager.finishAllActivity();
                                            }
                                        }, null, true)
                                        .show();
                            } else {
                                showToastMsg(jsonObject.get("message").toString());
                            }
                        } catch (JSONException | IOException e) {
                            e.printStackTrace();
                        }
                        // Closes the popup on every onNext path, after the try.
                        loadingPopup.dismiss();
                    }

                    @Override
                    public void onError(Throwable e) {
                        loadingPopup.dismiss();
                        showToastMsg(e.toString());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /*开启/关闭二维码名片*/
    private void postQrcodeAddme(String type) {
        if (loadingPopup!=null){
            loadingPopup.show();
        }
        RetrofitServiceManager.getInstance().create(UserInfo_Interface.class)
                .posQrcodeAddme(HeaderConfig.getInstance().getSystem()
                        , PreferencesUtils.getString(QrcodeViewActivity.this, "user_signtoken", "")
                        , type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        // Dismissed before parsing, so the popup closes even if reading or parsing
                        // throws; the empty catch then leaves the flag and views unchanged.
                        if (loadingPopup!=null){
                            loadingPopup.dismiss();
                        }
                        try {
                            String s = new String(responseBody.bytes());
                            JSONObject jsonObject = new JSONObject(s);
                            if ("2000".equals(jsonObject.get("code").toString())) {
                                // Posted before the preference is written, on success only.
                                EventBus.getDefault().post(new RefreshSecretInfo());
                                if (type.equals("1")) {
                                    PreferencesUtils.putString(QrcodeViewActivity.this, "isopen_qrcode", "1");
                                    qrCodeClose.setVisibility(View.GONE);
                                } else {
                                    PreferencesUtils.putString(QrcodeViewActivity.this, "isopen_qrcode", "0");
                                }
                            } else {
                                // A non-"2000" reply leaves isopen_qrcode unchanged and shows the
                                // server's message.
                                showToastMsg(jsonObject.get("message").toString());
                            }
                        } catch (JSONException | IOException e) {

                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (loadingPopup!=null){
                            loadingPopup.dismiss();
                        }
                        showToastMsg(e.toString());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /*我的页面二维码更新*/
    private void updateQrcodeUnreadState() {
        RetrofitServiceManager.getInstance().create(UserInfo_Interface.class).postUpdateAutoUnreadState(HeaderConfig.getInstance().getSystem()
                , PreferencesUtils.getString(QrcodeViewActivity.this, "user_signtoken", "")
                , 3)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody resb) {
                        // Written before the body is read, so the flag is set even if reading the
                        // body throws.
                        PreferencesUtils.putString(QrcodeViewActivity.this, "isupdate_qrcodemsg", "1");
                        try {
                            String str = new String(resb.bytes());
                            // The body is only logged; nothing in it is parsed or checked.
                            Log.e("33", "更新二维码红点是否显示:" + str);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the guarded register in initView. Without it EventBus would keep this finished
        // activity as a subscriber and still deliver RefreshQrCode to it.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
