/*
 * Displays a group's QR code and lets the user copy the group number, save a poster image, share
 * the code or reopen a closed code. On start it shows any QR image saved earlier for the group,
 * then asks the server for the group's code key. The reply code decides whether the code counts as
 * open (2000) or closed (2002); either way a background thread encodes the key into a 246dp QR
 * bitmap with the group avatar in the middle, circle-cropped and ringed in white. The bitmap is
 * put on screen on the main thread and saved to storage, with its path stored per group so the
 * next visit can show it before the network answers; offline, the avatar comes from a local copy
 * saved on an earlier visit. The open or closed state is a single preference shared by all groups;
 * it is changed through a second request whose result is posted on the event bus.
 */
package com.garmetra.saybox.activity.GroupActivity;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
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
import com.garmetra.saybox.R;
import com.garmetra.saybox.bean.GroupQrCode;
import com.garmetra.saybox.bean.Info;
import com.garmetra.saybox.common.AppManager;
import com.garmetra.saybox.common.BaseActivity;
import com.garmetra.saybox.event.FinishWithGroupChatPage;
import com.garmetra.saybox.event.RefreshGroupManageNew;
import com.garmetra.saybox.event.RefreshQrCode;
import com.garmetra.saybox.http.HeaderConfig;
import com.garmetra.saybox.http.UserInfo_Interface;
import com.garmetra.saybox.ui.PopUpWindow.LoadProPopup;
import com.garmetra.saybox.ui.PopUpWindow.ShareGroupQrcodePopup;
import com.garmetra.saybox.utils.ClickUtil;
import com.garmetra.saybox.utils.CommonUtils;
import com.garmetra.saybox.utils.DrawLongPicUtil.DrawLongPictureGroupNewUtil;
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;
import com.garmetra.saybox.utils.ToastUtil;
import com.garmetra.saybox.utils.UmengUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.uuzuche.lib_zxing.activity.CodeUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import io.rong.imkit.RongIM;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows a group's QR code with its avatar, name and number, read from the intent extras
 * "groupAvatar", "groupName", "groupNumber" and "groupId". The QR image is built from a key the
 * server returns, with the circular avatar in the middle. The saved image path is kept under
 * "last_groupqrcode" + groupId so it can be shown at once next time. The saved avatar path is kept under
 * "last_groupavatar" + groupId so the code can be rebuilt offline.
 */
public class GroupQrcodeNewActivity extends BaseActivity {
    /**
     * Bound by ButterKnife in initView; setToolbar looks the same view up again by id and makes it
     * the action bar.
     */
    @BindView(io.rong.imkit.R.id.tv_bar_toolbar)
    Toolbar tvBarToolbar;
    @BindView(R.id.group_qrcode_avatar)
    ImageView groupQrcodeAvatar;
    @BindView(R.id.group_qrcode_name)
    TextView groupQrcodeName;
    @BindView(R.id.group_qrcode_num)
    TextView groupQrcodeNum;
    @BindView(R.id.group_qrcode_qrcode)
    ImageView groupQrcodeQrcode;
    @BindView(R.id.group_qrcode_share)
    TextView groupQrcodeShare;
    @BindView(R.id.group_qrcode_sendmsg)
    TextView groupQrcodeSendmsg;
    @BindView(R.id.mainbody_container)
    LinearLayout mainbodyContainer;
    /**
     * Overlay shown while the code is closed, after a 2002 reply or a RefreshQrCode event that
     * finds the flag at 0; qrCodeReopen is the button inside it.
     */
    @BindView(R.id.qr_code_close)
    LinearLayout qrCodeClose;
    @BindView(R.id.qr_code_reopen)
    ImageView qrCodeReopen;
    /**
     * Created anew on each allowed save tap; it renders the poster from qrCodeBitmap and the
     * intent's avatar, name and number.
     */
    private DrawLongPictureGroupNewUtil drawLongPictureUtil;
    /**
     * Set to 1 on the main thread once either the cached QR file or a newly generated bitmap has
     * been shown; the save action refuses to run while this is 0 and qrCodeBitmap is still null.
     */
    private int isReadyQrShow = 0;
    /**
     * Last generated QR bitmap, assigned only on the main thread and handed to the poster drawer
     * and the share popup; it stays null when only the cached file has been shown.
     */
    private Bitmap qrCodeBitmap = null;
    /**
     * Content view of loadingPopup, created once in initView so the same popup is reused by every
     * request.
     */
    private LoadProPopup lpp;
    /**
     * Shown before each request and dismissed in its result or error callback; touches outside do
     * not close it, so the user waits for the reply.
     */
    private BasePopupView loadingPopup;//加载中弹窗

    @Override
    public void setRes() {
        // Layout that must contain every view bound by the @BindView fields above.
        res = R.layout.activity_group_qrcode_new;
    }

    @Override
    public void initView() {
        // Must run before any bound field is used; every step below reads them.
        ButterKnife.bind(this);
        // Guarded so a repeated call does not register twice, which EventBus rejects with an
        // exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Pushes the toolbar below the status bar and switches the status bar to dark icons.
        mImmersionBar.titleBarMarginTop(tvBarToolbar)
                .statusBarDarkFont(true)
                .init();
        setToolbar();

        // The popup is built once here; getUserQrcode and postOpenCloseQrcode check it for null
        // before use.
        lpp = new LoadProPopup(this);
        loadingPopup = new XPopup.Builder(this)
                .dismissOnTouchOutside(false)
                .popupAnimation(PopupAnimation.NoAnimation)
                .asCustom(lpp);
        // Shows the avatar from its URL, circle-cropped, with the default image as a circular
        // thumbnail while it loads.
        Glide.with(this).load(getIntent().getStringExtra("groupAvatar"))
                .apply(RequestOptions.circleCropTransform())
                .thumbnail(CommonUtils.loadCircleTransform(this, R.mipmap.ic_img_default))
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(groupQrcodeAvatar);///查找图片
        groupQrcodeName.setText(getIntent().getStringExtra("groupName"));
        groupQrcodeNum.setText(getIntent().getStringExtra("groupNumber"));

        // Reads the QR file path a previous generation saved for this group and, when present,
        // shows it at once, before any server reply; an empty value means no code was saved for
        // this group yet.
        if (!PreferencesUtils.getString(this, "last_groupqrcode" + getIntent().getStringExtra("groupId"), "").equals("")) {
            Glide.with(this)
                    .load(PreferencesUtils.getString(this, "last_groupqrcode" + getIntent().getStringExtra("groupId"), ""))
                    .skipMemoryCache(false)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            // Returning false leaves the failure to Glide's default handling;
                            // isReadyQrShow stays 0.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            // Marks the code as shown so saving can run before a new bitmap has
                            // been generated.
                            isReadyQrShow = 1;
                            // Returning false lets Glide still set the drawable on the view.
                            return false;
                        }
                    })
                    .into(groupQrcodeQrcode);///查找图片
        }

        // Fetches the key only when the network is reachable; initData calls getUserQrcode without
        // this check.
        if (CommonUtils.isNetworkAvailableAdd(this)) {
            getUserQrcode();
        }

        //生成头像本地路径
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs off the main thread because getBitmap does a blocking HTTP download; the
                // saved copy is what productQrCodeNoNet later reads as the center image when
                // offline.
                Bitmap bitmap = getBitmap(getIntent().getStringExtra("groupAvatar"));
                if (bitmap != null) {
                    String savaUrl = CommonUtils.saveImage(bitmap);
                    // An empty path is treated as a failed save and not stored, so any earlier
                    // stored path stays in place.
                    if (!savaUrl.equals("")) {
                        PreferencesUtils.putString(GroupQrcodeNewActivity.this, "last_groupavatar" + getIntent().getStringExtra("groupId"), savaUrl);//cacheImgPath
                    }
                }
            }
        }).start();

        // Initial send-message action; a 2000 reply with data replaces this listener with one that
        // opens the share popup.
        groupQrcodeSendmsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only when ClickUtil.singleClick returns true for this view.
                if (ClickUtil.singleClick(v)) {
                    if (AppManager.AppManager != null) {
                        // When AppManager already tracks a ChatActivity, this page posts
                        // FinishWithGroupChatPage and closes itself instead of starting another
                        // chat screen.
                        if (AppManager.AppManager.getTargetAct("ChatActivity") != null) {
                            EventBus.getDefault().post(new FinishWithGroupChatPage());
                            finish();
                        } else {
                            // The chat target id is "a" followed by the numeric group id; a
                            // missing extra gives "anull".
                            RongIM.getInstance().startGroupChat(GroupQrcodeNewActivity.this, "a" + getIntent().getStringExtra("groupId"), getIntent().getStringExtra("groupName"));
                        }
                    } else {
                        // Without an AppManager instance the chat is opened directly, as when no
                        // ChatActivity is tracked.
                        RongIM.getInstance().startGroupChat(GroupQrcodeNewActivity.this, "a" + getIntent().getStringExtra("groupId"), getIntent().getStringExtra("groupName"));
                    }
                }
            }
        });

        qrCodeReopen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The offline toast is only a warning; the open request below is still sent.
                if (!CommonUtils.isNetworkAvailableAdd(GroupQrcodeNewActivity.this)) {
                    ToastUtil.showCenterConnerBlackToast(GroupQrcodeNewActivity.this, 0, "网络已断开~");
                }
                // 1 asks the server to open the code; on a 2000 reply postOpenCloseQrcode stores
                // the flag and hides the closed overlay.
                postOpenCloseQrcode(1);
            }
        });

        groupQrcodeNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the group number as plain text to the system clipboard; the copy is
                // skipped if the service is null.
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData mClipData = ClipData.newPlainText("说盒群号", getIntent().getStringExtra("groupNumber"));
                if (cm != null) {
                    cm.setPrimaryClip(mClipData);
                }
                ToastUtil.showCenterConnerBlackToast(GroupQrcodeNewActivity.this, 1, "群号复制成功");
            }
        });
    }

    /**
     * Reads "isopen_groupqrcode" with "1" (open) as the default, the same key written by
     * postOpenCloseQrcode.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(RefreshQrCode event) {
        // On open only the overlay is hidden and the buttons keep their current visibility; on
        // close the overlay is shown and both actions are hidden.
        if (PreferencesUtils.getString(this, "isopen_groupqrcode", "1").equals("1")) {
            qrCodeClose.setVisibility(View.GONE);
        } else {
            qrCodeClose.setVisibility(View.VISIBLE);
            groupQrcodeShare.setVisibility(View.GONE);
            groupQrcodeSendmsg.setVisibility(View.GONE);
        }
    }

    @Override
    public void initData() {
        // Requests the code without the network check used in initView.
        getUserQrcode();
    }

    private void setToolbar() {
        // Same view as tvBarToolbar; nothing is set up if the layout lacks it.
        Toolbar toolbar = (Toolbar) findViewById(io.rong.imkit.R.id.tv_bar_toolbar);
        if (null != toolbar) {
            toolbar.setTitle("");//设置主标题
            setSupportActionBar(toolbar);
            //设置NavigationIcon的点击监听事件
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The navigation icon acts like the system back button.
                    onBackPressed();
                }
            });
        }
    }

    /**
     * The loading popup covers the whole request; onNext and onError each dismiss it.
     */
    private void getUserQrcode() {
        if (loadingPopup != null) {
            loadingPopup.show();
        }
        // Sends the platform header, the stored sign token and the group id; the call runs on an
        // IO thread and the result arrives on the main thread, so views are changed directly
        // below.
        RetrofitServiceManager.getInstance().create(UserInfo_Interface.class).
                getGroupQrCode(HeaderConfig.getInstance().getSystem(),
                        PreferencesUtils.getString(this, "user_signtoken", ""), getIntent().getStringExtra("groupId"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody value) {
                        try {
                            // Reads the whole body at once and decodes it with the platform
                            // default charset.
                            String ret = new String(value.bytes());
                            JSONObject jsonObject = new JSONObject(ret);
                            // The code is compared as a string, so both a numeric 2000 and the
                            // string "2000" match.
                            String code = jsonObject.get("code").toString();
                            // 2000 means the code is open: it is built, saving and sharing are
                            // wired up, and both buttons are shown.
                            if ("2000".equals(code)) {//成功
                                Gson gson = new Gson();
                                GroupQrCode groupQrCode = gson.fromJson(ret, GroupQrCode.class);
                                if (groupQrCode.getData() != null) {
                                    // Online the avatar is downloaded from its URL; offline the
                                    // file saved by initView's thread on an earlier visit is
                                    // decoded instead; if neither gives a bitmap the code is built
                                    // with no center image.
                                    if (CommonUtils.isNetworkAvailableAdd(GroupQrcodeNewActivity.this)) {
                                        productQrCode(groupQrCode.getData().getGroupQrCodeKey(), getIntent().getStringExtra("groupAvatar"));
                                    } else {
                                        productQrCodeNoNet(groupQrCode.getData().getGroupQrCodeKey(), PreferencesUtils.getString(GroupQrcodeNewActivity.this, "last_groupavatar" + getIntent().getStringExtra("groupId"), ""));
                                    }
                                    // The save listener is only installed on a 2000 reply with
                                    // data, so before that the save button does nothing.
                                    groupQrcodeShare.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {//分享
                                            RxPermissions rxPermissions = new RxPermissions(GroupQrcodeNewActivity.this);
                                            // Writing the poster to storage needs this permission;
                                            // the callback receives true only when it is granted.
                                            rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                                    .subscribe(new Consumer<Boolean>() {
                                                        @Override
                                                        public void accept(Boolean granted) {
                                                            if (granted) {
                                                                // The shared open flag is checked again at tap time
                                                                // because postOpenCloseQrcode can change it after
                                                                // this reply.
                                                                if (PreferencesUtils.getString(GroupQrcodeNewActivity.this, "isopen_groupqrcode", "1").equals("0")) {
                                                                    showToastMsg("请先打开二维码，才可以使用此功能");
                                                                } else {
                                                                    // Either the cached file or a generated bitmap must
                                                                    // already have been shown.
                                                                    if (isReadyQrShow == 0 && qrCodeBitmap == null) {
                                                                        showToastMsg("二维码还未加载完成,请稍后");
                                                                    } else {
                                                                        loadingPopup.show();
                                                                        // A new drawer for each tap, given the current
                                                                        // bitmap and the intent's avatar URL, name and
                                                                        // number.
                                                                        drawLongPictureUtil = new DrawLongPictureGroupNewUtil(GroupQrcodeNewActivity.this, qrCodeBitmap, getIntent().getStringExtra("groupAvatar"), getIntent().getStringExtra("groupName"), getIntent().getStringExtra("groupNumber"));

                                                                        drawLongPictureUtil.setListener(new DrawLongPictureGroupNewUtil.Listener() {//图片保存成功
                                                                            @Override
                                                                            public void onSuccess(final String url) {
                                                                                // The media-scan broadcast asks the system to index
                                                                                // the saved file so it appears in the gallery.
                                                                                File file = new File(url);
                                                                                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                                                                Uri uri = Uri.fromFile(file);
                                                                                intent.setData(uri);
                                                                                sendBroadcast(intent);
                                                                                // Posted to the main thread because the toast and
                                                                                // popup must run there, whichever thread calls the
                                                                                // listener.
                                                                                runOnUiThread(new Runnable() {
                                                                                    @Override
                                                                                    public void run() {
                                                                                        // Reports the save through UmengUtils before
                                                                                        // confirming it to the user.
                                                                                        UmengUtils.share("群二维码", "保存到手机");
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
                                                                        // The drawer is given an Info whose content is an
                                                                        // empty string.
                                                                        Info info = new Info();
                                                                        info.setContent("");
                                                                        drawLongPictureUtil.setData(info);
                                                                        // Drawing starts here and ends in onSuccess or
                                                                        // onFail above, each of which dismisses the loading
                                                                        // popup.
                                                                        drawLongPictureUtil.startDraw();
                                                                    }
                                                                }
                                                            } else {
                                                                showToastMsg("请先进入设置开启存储权限");
                                                                // Oups permission denied
                                                            }
                                                        }
                                                    });

                                        }
                                    });

                                    // Replaces the send-message listener from initView: once a
                                    // code exists the button opens a share popup with the bitmap
                                    // instead of a chat.
                                    groupQrcodeSendmsg.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if (PreferencesUtils.getString(GroupQrcodeNewActivity.this, "isopen_groupqrcode", "1").equals("0")) {
                                                showToastMsg("请先打开二维码，才可以使用此功能");
                                            } else {
                                                new XPopup.Builder(GroupQrcodeNewActivity.this)
                                                        .hasShadowBg(true)
                                                        .moveUpToKeyboard(false) //是否移动到软键盘上面
                                                        .asCustom(new ShareGroupQrcodePopup(GroupQrcodeNewActivity.this, GroupQrcodeNewActivity.this, qrCodeBitmap, getIntent().getStringExtra("groupAvatar"), getIntent().getStringExtra("groupName"), getIntent().getStringExtra("groupNumber")))
                                                        .show();
                                            }
                                        }
                                    });
                                }
                                // Runs even when data is null, so an open reply without a key
                                // still shows the buttons.
                                qrCodeClose.setVisibility(View.GONE);
                                groupQrcodeShare.setVisibility(View.VISIBLE);
                                groupQrcodeSendmsg.setVisibility(View.VISIBLE);
                            } else if ("2002".equals(code)) {//未开启
                                Gson gson = new Gson();
                                GroupQrCode groupQrCode = gson.fromJson(ret, GroupQrCode.class);
                                if (groupQrCode.getData() != null) {
                                    if (CommonUtils.isNetworkAvailableAdd(GroupQrcodeNewActivity.this)) {
                                        productQrCode(groupQrCode.getData().getGroupQrCodeKey(), getIntent().getStringExtra("groupAvatar"));
                                    } else {
                                        productQrCodeNoNet(groupQrCode.getData().getGroupQrCodeKey(), PreferencesUtils.getString(GroupQrcodeNewActivity.this, "last_groupavatar" + getIntent().getStringExtra("groupId"), ""));
                                    }
                                }
                                qrCodeClose.setVisibility(View.VISIBLE);
                                groupQrcodeShare.setVisibility(View.GONE);
                                groupQrcodeSendmsg.setVisibility(View.GONE);
                            } else {//失败
                                // Any other code shows the server's message field; a reply without
                                // that field throws JSONException, which is caught below.
                                showToastMsg(jsonObject.get("message").toString());
                            }
                        } catch (JSONException | IOException e) {
                            // Read and parse errors are only logged; the popup is still dismissed
                            // after the try.
                            e.printStackTrace();
                        }
                        // Placed after the try so the popup closes on every path through onNext.
                        if (loadingPopup != null) {
                            loadingPopup.dismiss();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (loadingPopup != null) {
                            loadingPopup.dismiss();
                        }
                        // Shows the raw exception text, such as a timeout or connection error.
                        showToastMsg(e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    //打开或关闭二维码(群聊)
    private void postOpenCloseQrcode(final int yesOrNO) {
        // yesOrNO is 1 to open and any other value to close; it is sent unchanged to the server.
        if (loadingPopup != null) {
            loadingPopup.show();
        }
        RetrofitServiceManager.getInstance().create(UserInfo_Interface.class).
                openOrCloseGroupQrcode(HeaderConfig.getInstance().getSystem(),
                        PreferencesUtils.getString(this, "user_signtoken", ""), yesOrNO, getIntent().getStringExtra("groupId"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody value) {
                        // Dismissed first so every outcome below leaves the popup closed.
                        if (loadingPopup != null) {
                            loadingPopup.dismiss();
                        }
                        try {
                            String ret = new String(value.bytes());
                            JSONObject jsonObject = new JSONObject(ret);
                            String code = jsonObject.get("code").toString();
                            if ("2000".equals(code)) {
                                // Posts type 0 with the new state so other subscribers can update
                                // after the change succeeds.
                                RefreshGroupManageNew refreshQrCode = new RefreshGroupManageNew();
                                refreshQrCode.setType(0);
                                refreshQrCode.setIsChecked(yesOrNO);
                                EventBus.getDefault().post(refreshQrCode);
                                if (yesOrNO == 1) {
                                    // The flag is a single key for all groups, unlike the cached
                                    // paths, which carry the group id.
                                    PreferencesUtils.putString(GroupQrcodeNewActivity.this, "isopen_groupqrcode", "1");
                                    // Only the overlay is hidden here; the save and send buttons
                                    // keep their visibility until a 2000 code reply shows them.
                                    qrCodeClose.setVisibility(View.GONE);
                                    showToastMsg("开启群二维码成功!");
                                } else {
                                    // Closing only writes the flag and does not show the overlay;
                                    // the save and share handlers refuse to act while the flag is
                                    // 0.
                                    PreferencesUtils.putString(GroupQrcodeNewActivity.this, "isopen_groupqrcode", "0");
                                    showToastMsg("关闭群二维码成功!");
                                }
                            } else {
                                showToastMsg(jsonObject.get("message").toString());
                            }
                        } catch (JSONException | IOException e) {
                            // 解析失败时忽略
                        }
                    }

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

    /**
     * url is the key to encode and avatar the URL of the center image; the work runs on a new
     * thread because of the download and the file write.
     */
    private void productQrCode(final String url, final String avatar) {
        new Thread(new Runnable() {
            @Override
            public void run() {

                // circleBitmap returns null for a null download, which selects the plain branch
                // below.
                Bitmap centerBitmap = getBitmap(avatar);
                centerBitmap = circleBitmap(centerBitmap);

                if (centerBitmap != null) {
                    // Encodes the key into a 246dp square via dp2px, with the circular avatar plus
                    // its 7px white ring as the center logo.
                    final Bitmap mBitmap = CodeUtils.createImage(url, dp2px(GroupQrcodeNewActivity.this, 246), dp2px(GroupQrcodeNewActivity.this, 246), getRoundeBitmapWithWhite(centerBitmap));
                    // The view and fields are set on the main thread, where the tap handlers read
                    // isReadyQrShow and qrCodeBitmap.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            qrCodeBitmap = mBitmap;
                            groupQrcodeQrcode.setImageBitmap(mBitmap);
                            isReadyQrShow = 1;
                        }
                    });
                    // The file is saved on this worker thread after the UI update is posted, so
                    // the code can appear before the write finishes; the stored path is what
                    // initView shows first on the next visit.
                    String savaUrl = CommonUtils.saveImage(mBitmap);
                    if (!savaUrl.equals("")) {
                        PreferencesUtils.putString(GroupQrcodeNewActivity.this, "last_groupqrcode" + getIntent().getStringExtra("groupId"), savaUrl);//cacheImgPath
                    }
                } else {
                    // Without an avatar the key is encoded with no center image.
                    final Bitmap mBitmap = CodeUtils.createImage(url, dp2px(GroupQrcodeNewActivity.this, 246), dp2px(GroupQrcodeNewActivity.this, 246), null);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            qrCodeBitmap = mBitmap;
                            groupQrcodeQrcode.setImageBitmap(mBitmap);
                            isReadyQrShow = 1;
                        }
                    });
                    String savaUrl = CommonUtils.saveImage(mBitmap);
                    if (!savaUrl.equals("")) {
                        PreferencesUtils.putString(GroupQrcodeNewActivity.this, "last_groupqrcode" + getIntent().getStringExtra("groupId"), savaUrl);//cacheImgPath
                    }
                }
            }
        }).start();
    }

    /**
     * Works like productQrCode, but the center image is decoded from a local file path, which is
     * empty if no avatar was ever saved for this group.
     */
    private void productQrCodeNoNet(final String url, final String avatar) {
        new Thread(new Runnable() {
            @Override
            public void run() {

                // If this yields null, circleBitmap also returns null and the plain branch runs.
                Bitmap centerBitmap = CommonUtils.getSmallBitmap(avatar);
                centerBitmap = circleBitmap(centerBitmap);

                if (centerBitmap != null) {
                    final Bitmap mBitmap = CodeUtils.createImage(url, dp2px(GroupQrcodeNewActivity.this, 246), dp2px(GroupQrcodeNewActivity.this, 246), getRoundeBitmapWithWhite(centerBitmap));
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            qrCodeBitmap = mBitmap;
                            groupQrcodeQrcode.setImageBitmap(mBitmap);
                            isReadyQrShow = 1;
                        }
                    });
                    String savaUrl = CommonUtils.saveImage(mBitmap);
                    if (!savaUrl.equals("")) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // After saving, the view is reloaded from the saved file through
                                // Glide, replacing the bitmap set just above.
                                Glide.with(GroupQrcodeNewActivity.this).load(savaUrl).into(groupQrcodeQrcode);
                            }
                        });
                        // Stores the path only after a successful save, so the next visit can show
                        // this code before any reply.
                        PreferencesUtils.putString(GroupQrcodeNewActivity.this, "last_groupqrcode" + getIntent().getStringExtra("groupId"), savaUrl);//cacheImgPath
                    }
                } else {
                    final Bitmap mBitmap = CodeUtils.createImage(url, dp2px(GroupQrcodeNewActivity.this, 246), dp2px(GroupQrcodeNewActivity.this, 246), null);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            qrCodeBitmap = mBitmap;
                            groupQrcodeQrcode.setImageBitmap(mBitmap);
                            isReadyQrShow = 1;
                        }
                    });
                    String savaUrl = CommonUtils.saveImage(mBitmap);
                    if (!savaUrl.equals("")) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Same reload from the saved file as the branch with an avatar.
                                Glide.with(GroupQrcodeNewActivity.this).load(savaUrl).into(groupQrcodeQrcode);
                            }
                        });
                        PreferencesUtils.putString(GroupQrcodeNewActivity.this, "last_groupqrcode" + getIntent().getStringExtra("groupId"), savaUrl);//cacheImgPath
                    }
                }
            }
        }).start();
    }

    //根据图片url获得bitmap实例
    public Bitmap getBitmap(String imageurl) {
        // Returns null on any failure: a null or malformed URL, a status other than 200, a read
        // error, or bytes that do not decode to an image.
        Bitmap bitmap = null;
        InputStream is = null;
        ByteArrayOutputStream baos = null;
        HttpURLConnection connection = null;
        try {
            URL url = new URL(imageurl);
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            // Only the read timeout is set, so each read waits at most 2000 ms while the connect
            // step keeps its default.
            connection.setReadTimeout(2000);
            connection.connect();
            // Any status other than 200 is logged with its code and leaves the result null.
            if (connection.getResponseCode() == 200) {
                is = connection.getInputStream();//获得图片的数据流
                baos = new ByteArrayOutputStream();
                int len = -1;
                // Copies the body into memory in 8 KB chunks, then decodes the whole array in one
                // call.
                byte[] buf = new byte[8 * 1024];
                while ((len = is.read(buf)) != -1) {
                    baos.write(buf, 0, len);
                }
                byte[] result = baos.toByteArray();
                bitmap = BitmapFactory.decodeByteArray(result, 0, result.length);
            } else {
                Log.e("33", "网络连接失败----" + connection.getResponseCode());
            }
        } catch (Exception e) {
            // 获取失败时返回null
        } finally {
            // Each resource is closed in its own block so a failure closing one does not skip the
            // others.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (baos != null) {
                try {
                    baos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
        return bitmap;
    }

    //裁剪为圆形图片
    public static Bitmap circleBitmap(Bitmap bitmap) {
        // Null input, or any exception while drawing, gives null, which callers treat as having no
        // avatar.
        if (bitmap != null) {
            try {
                int width = bitmap.getWidth();

                // The output is a square whose side is the source width; a 200×300 image gives
                // 200×200 and its lower 100 rows are dropped.
                Bitmap circleBitmap = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(circleBitmap);
                Paint paint = new Paint();
                paint.setAntiAlias(true);

                // With integer division, width 200 gives center (100,100) and radius 100, a circle
                // that fills the square.
                canvas.drawCircle(width / 2, width / 2, width / 2, paint);

                // SRC_IN keeps the bitmap's pixels only where the circle was drawn, so the corners
                // stay transparent.
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                canvas.drawBitmap(bitmap, 0, 0, paint);

                return circleBitmap;
            } catch (Exception e) {
                return null;
            }
        }
        return null;

    }

    //dp转px
    public static int dp2px(Context context, float dipValue) {
        // Rounds to the nearest pixel: 246dp at density 3.0 gives 738.0 + 0.5, cast to 738; at
        // 2.75 it gives 676.5 + 0.5, cast to 677.
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    public static Bitmap getRoundeBitmapWithWhite(Bitmap bitmap) {

        int size;
        int temp;
        // The side is the shorter edge plus 14, leaving a 7px margin on every side: a 200×200
        // avatar gives a 214×214 output with the avatar at 7..207.
        if (bitmap.getWidth() < bitmap.getHeight()) {
            temp = bitmap.getWidth();
        } else {
            temp = bitmap.getHeight();
        }
        size = temp + 14;
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        int color = Color.parseColor("#FFFFFF");
        final Paint paint = new Paint();
        float roundPx = (float) (size / 2);
        paint.setAntiAlias(true);
        // Clears the new canvas to fully transparent before compositing.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        // The avatar is drawn first and becomes the destination layer, offset by the 7px margin.
        canvas.drawBitmap(bitmap, 7, 7, paint);
        // With DST_ATOP the result takes the circle's alpha: opaque avatar pixels are kept,
        // transparent ones (the margin and the corners of the round avatar) get the gradient, and
        // everything outside the circle becomes transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_ATOP));
        // Gradient centered on the output with radius size/2, white to 97% of the radius, then
        // blending into the third color at the edge; for size 214 the radius is 107, white reaches
        // about 103.8px and the last 3.2px blend.
        RadialGradient radialGradient = new RadialGradient(
                roundPx,
                roundPx, roundPx,
                new int[]{Color.WHITE, Color.WHITE, Color.parseColor("#AAAAAAAA")},
                new float[]{0.0f, 0.97f, 1.0f},
                Shader.TileMode.CLAMP);
        paint.setShader(radialGradient);
        canvas.drawCircle(roundPx, roundPx, roundPx, paint);
        return output;
    }

    @Override
    protected void onDestroy() {
        // Unregisters so RefreshQrCode events stop reaching this destroyed activity and the event
        // bus drops its reference to it.
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
