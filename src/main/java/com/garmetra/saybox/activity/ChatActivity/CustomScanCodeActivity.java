/*
 * Runs a QR scanner screen that takes codes from the camera or from a picked photo, sorts each
 * decoded string by the markers it contains, and sends the user on to a profile, group, invite,
 * web-login or web page. Camera results arrive through onResultCallback and photo results through
 * a background decode. Both meet in parseQrResult, with a flag saying which source the text came
 * from. Each branch that needs the server makes one Retrofit request whose response is read on the
 * main thread. That response either finishes this screen and opens the next one, shows a toast
 * through showToastMsg, or, on code 4000, offers a sign-out dialog. The shared loadingPopup is
 * shown when a request starts and dismissed on its outcomes, and an EventBus subscription
 * registered in onCreate and removed in onDestroy lets other screens close this one.
 */
package com.garmetra.saybox.activity.ChatActivity;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.king.zxing.CaptureActivity;
import com.king.zxing.camera.FrontLightMode;
import com.king.zxing.util.CodeUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.interfaces.XPopupCallback;
import com.garmetra.saybox.R;
import com.garmetra.saybox.activity.GroupActivity.GroupInfoDetailActivity;
import com.garmetra.saybox.activity.LogAndRegActivity.LoginActivity;
import com.garmetra.saybox.activity.QrCodeLogin.QrCodeLoginResultActivity;
import com.garmetra.saybox.activity.UserActivity.QrcodeViewActivity;
import com.garmetra.saybox.activity.UserActivity.UserHomeNewActivity;
import com.garmetra.saybox.activity.WebActivity.CommonWebActivity;
import com.garmetra.saybox.bean.QrCodeScanByGroup;
import com.garmetra.saybox.bean.QrCodeTokenCallBack;
import com.garmetra.saybox.bean.QrCodeTokenParams;
import com.garmetra.saybox.bean.QrcodeScan;
import com.garmetra.saybox.bean.SearchUserInfo;
import com.garmetra.saybox.common.AppManager;
import com.garmetra.saybox.event.FinishCustomQrCodePage;
import com.garmetra.saybox.http.HeaderConfig;
import com.garmetra.saybox.http.Msg_Interface;
import com.garmetra.saybox.http.QrCodeLogin_Interface;
import com.garmetra.saybox.http.UserInfo_Interface;
import com.garmetra.saybox.kotlin.activity.InviteFriendActivity;
import com.garmetra.saybox.utils.CommonUtils;
import com.garmetra.saybox.utils.ConfigGlobalView;
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager;
import com.garmetra.saybox.utils.PicCropUtils.WXImgPickerPresenter;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;
import com.garmetra.saybox.utils.ToastUtil;
import com.garmetra.saybox.utils.UmengUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.uuzuche.lib_zxing.decoding.DecodeFormatManager;
import com.ypx.imagepicker.ImagePicker;
import com.ypx.imagepicker.bean.ImageItem;
import com.ypx.imagepicker.bean.MimeType;
import com.ypx.imagepicker.data.OnImagePickCompleteListener;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import io.rong.imkit.RongIM;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends the capture screen of the zxing-based library, supplying its own layout and scan
 * settings and overriding the result callback so every camera decode is routed through
 * parseQrResult.
 */
public class CustomScanCodeActivity extends CaptureActivity {

    /**
     * Close button; it and the two views below are null until ButterKnife.bind runs in onCreate.
     */
    @BindView(R.id.scan_back)
    RelativeLayout scanBack;
    /**
     * Opens the photo picker once storage permission is granted, so a code can be decoded from a
     * saved image.
     */
    @BindView(R.id.scan_thumb)
    RelativeLayout scanThumb;
    /**
     * Opens the screen showing the user's own QR code.
     */
    @BindView(R.id.scan_usercode)
    LinearLayout scanUsercode;
    /**
     * Holds the ImmersionBar set up in initImmersionBar, and is protected so subclasses can reach
     * it.
     */
    protected ImmersionBar mImmersionBar;
    /**
     * One loading dialog shared by every request method; each shows it before its call and
     * dismisses it on its outcomes, and every use is null-checked.
     */
    private BasePopupView loadingPopup;

    @Override
    public int getLayoutId() {
        // Layout for the capture screen; it must hold the scan_back, scan_thumb and scan_usercode
        // ids, because ButterKnife throws when a required bound view is missing.
        return R.layout.custom_capture_activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must come after super.onCreate so the content view is already set, and the bound
        // fields are used a few lines below.
        ButterKnife.bind(this);
        // EventBus throws if the same subscriber registers twice, so registration is guarded;
        // onDestroy undoes it with the same check.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        //使用沉浸式状态栏
        if (isImmersionBarEnabled()) {
            // isImmersionBarEnabled returns true here, so the bars are hidden unless a subclass
            // overrides it.
            initImmersionBar();
        }
        // Built once against whatever activity AppManager reports as current, with no animation
        // and no dimmed background; it stays hidden until a request method calls show.
        loadingPopup = new XPopup.Builder(AppManager.AppManager.currentActivity())
                .popupAnimation(PopupAnimation.NoAnimation)
                .hasShadowBg(false)
                .asLoading("正在加载中");

        //关闭页面
        scanBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        //选择照片扫描二维码
        scanThumb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Permission is asked on every tap; RxPermissions emits a single Boolean that is
                // true only when both storage permissions are granted, and false shows the
                // explanation toast.
                RxPermissions rxPermissions = new RxPermissions(CustomScanCodeActivity.this);
                rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean granted) {
                                if (!granted) {
                                    showToastMsg("图片选择需要读写手机存储哦，否则无法选择相册图片或拍照哦");
                                } else {
                                    //预览页相册
                                    ImagePicker.withMulti(new WXImgPickerPresenter())//指定presenter
                                            .mimeTypes(MimeType.ofImage())
                                            .setColumnCount(4)
                                            .showCamera(true)
                                            .setSelectMode(0)
                                            .setMaxCount(1)
                                            .pick(CustomScanCodeActivity.this, new OnImagePickCompleteListener() {
                                                @Override
                                                public void onImagePickComplete(ArrayList<ImageItem> items) {
                                                    // The picker is limited to one image, so only the
                                                    // first item is read; an empty list, from a
                                                    // cancelled pick, does nothing and shows no toast.
                                                    if (items.size() > 0) {
                                                        // GIFs are refused before decoding and get the same
                                                        // not-recognized toast as a failed decode.
                                                        if (items.get(0).getMimeType().equals("image/gif")) {
                                                            showToastMsg("未识别出二维码");
                                                        } else {
                                                            // Decoding a full image file is slow, so it runs on
                                                            // a fresh thread from asyncThread instead of the
                                                            // main thread.
                                                            asyncThread(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    // parseQRCode reads the image at this path and
                                                                    // returns its decoded text; the result is final so
                                                                    // the runnables below can capture it, and both null
                                                                    // and empty count as no code found.
                                                                    final String result = CodeUtils.parseQRCode(items.get(0).getPath());
                                                                    if (null != result) {
                                                                        if (!result.equals("")) {
                                                                            // Read on the UI thread: its toasts can't show from this one.
                                                                            runOnUiThread(new Runnable() {
                                                                                @Override
                                                                                public void run() {
                                                                                    parseQrResult(result, 1);
                                                                                }
                                                                            });
                                                                        } else {
                                                                            // Empty text and a null result take separate
                                                                            // branches, but both post the same not-recognized
                                                                            // toast back to the main thread.
                                                                            runOnUiThread(new Runnable() {
                                                                                @Override
                                                                                public void run() {
                                                                                    showToastMsg("未识别出二维码");
                                                                                }
                                                                            });
                                                                        }
                                                                    } else {
                                                                        runOnUiThread(new Runnable() {
                                                                            @Override
                                                                            public void run() {
                                                                                showToastMsg("未识别出二维码");
                                                                            }
                                                                        });
                                                                    }
                                                                }
                                                            });
                                                        }
                                                    }
                                                }
                                            });
                                }
                            }
                        });
            }
        });

        //我的二维码
        scanUsercode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(CustomScanCodeActivity.this, QrcodeViewActivity.class));
            }
        });

        // Scanner settings: QR formats only, beep and vibrate on success, and an automatic torch
        // that turns on below 45 lux and off above 100 lux. Inverted-colour codes and vertical
        // codes are accepted, and continuousScan false means one decode ends scanning and goes to
        // onResultCallback.
        getCaptureHelper().playBeep(true)
                .vibrate(true)//震动
                .supportVerticalCode(true)//支持扫垂直条形码
                .decodeFormats(DecodeFormatManager.QR_CODE_FORMATS)
                .frontLightMode(FrontLightMode.AUTO)//闪光灯模式：自动
                .tooDarkLux(45f)
                .brightEnoughLux(100f)
                .continuousScan(false)//是否连续扫描
                .supportLuminanceInvert(true);//识别反色的二维码图像
    }

    /**
     * 本地图片识别二维码
     */
    public Result scanningImage(String path) {
        // Returns null in three cases: a null path, a file BitmapFactory cannot decode, and a
        // failed QR decode; callers must check for null.
        if (path == null) {
            return null;
        }
        Hashtable<DecodeHintType, String> hints = new Hashtable<DecodeHintType, String>();
        // The character-set hint makes QRCodeReader read the code's byte payload as UTF-8.
        hints.put(DecodeHintType.CHARACTER_SET, "UTF8"); //设置二维码内容的编码

        Bitmap scanBitmap = BitmapFactory.decodeFile(path, null);
        if (scanBitmap == null) {
            return null;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        scanBitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
        int width = scanBitmap.getWidth();
        int height = scanBitmap.getHeight();
        // One int per pixel in ARGB form; e.g. a 1080 by 1920 photo needs 2,073,600 ints, about 8
        // MB, on top of the bitmap itself.
        int[] pixels = new int[width * height];
        // Passing width as the stride packs the rows back to back with no padding, which is the
        // layout RGBLuminanceSource expects.
        scanBitmap.getPixels(pixels, 0, width, 0, 0, width, height);

        // RGBLuminanceSource turns the ARGB ints into grey levels, and HybridBinarizer splits them
        // into black and white with local thresholds that cope with uneven light; QRCodeReader
        // then searches the result.
        RGBLuminanceSource source = new RGBLuminanceSource(width, height, pixels);
        BinaryBitmap bitmap1 = new BinaryBitmap(new HybridBinarizer(source));
        QRCodeReader reader = new QRCodeReader();
        try {
            // Only a QR code is tried here; any other barcode kind fails with NotFoundException.
            return reader.decode(bitmap1, hints);

        } catch (NotFoundException e) {
            e.printStackTrace();
        } catch (ChecksumException e) {
            e.printStackTrace();
        } catch (FormatException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Posting FinishCustomQrCodePage from anywhere closes this scanner; MAIN delivery makes finish
     * run on the UI thread even when the post comes from another thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(FinishCustomQrCodePage responseBean) {
        finish();
    }

    /**
     * Hides both the status and navigation bars for a full-screen camera view; init applies the
     * setting to this window.
     */
    protected void initImmersionBar() {
        //设置共同沉浸式样式
        mImmersionBar = ImmersionBar.with(this).hideBar(BarHide.FLAG_HIDE_BAR);
        mImmersionBar.init();
    }

    /**
     * Hook for subclasses; returning false skips initImmersionBar in onCreate.
     */
    protected boolean isImmersionBarEnabled() {
        return true;
    }

    /**
     * Each call starts a new plain thread that this class neither tracks nor stops.
     */
    private void asyncThread(Runnable runnable) {
        new Thread(runnable).start();
    }

    /**
     * Camera path: the text is handled with source flag 0 first, then the base class's own result
     * handling decides the return value.
     */
    @Override
    public boolean onResultCallback(String result) {
        parseQrResult(result, 0);
        return super.onResultCallback(result);
    }

    /**
     * interFrom 0摄像扫描 1图片识别
     */
    private void parseQrResult(final String content, int interFrom) {
        String interFromStr;
        if (interFrom == 1) {
            interFromStr = "图片识别";
        } else {
            interFromStr = "摄像头扫描";
        }
        if (content.contains("channel=")) {
            // Takes everything after the first channel= (8 characters) to the end; e.g.
            // "a?channel=XYZ" gives "XYZ".
            String shouheuser = content.substring(content.indexOf("channel=") + 8, content.length());
            //解码
            String shouheTxt;
            try {
                // Base64.decode throws IllegalArgumentException on bad characters or padding, so a
                // malformed code shows a toast and returns before any analytics event; new String
                // uses the platform default charset, UTF-8 on Android.
                shouheTxt = new String(Base64.decode(shouheuser.getBytes(), Base64.DEFAULT));
            } catch (IllegalArgumentException e) {
                showToastMsg("未识别出二维码");
                return;
            }
            UmengUtils.QRcode("个人二维码", interFromStr,"");
            // The user number is the decoded text after the first Number= (7 characters); e.g.
            // decoded "k=1&Number=12345" yields "12345". If Number= is absent, indexOf gives -1
            // and the substring starts at index 6.
            postSearchFriend(shouheTxt.substring(shouheTxt.indexOf("Number=") + 7, shouheTxt.length()));
        } else if (content.contains("touch.html?achatweblogintoken=")) {
            UmengUtils.QRcode("网页端登录", interFromStr,"");
            // Without a createdAt parameter the code's age cannot be checked, so it is treated as
            // expired.
            if (content.contains("&createdAt=")) {
                // The token runs from just after achatweblogintoken= (19 characters) up to the
                // first &; e.g. "touch.html?achatweblogintoken=abc&createdAt=100" gives token
                // "abc" and onTime "100".
                String qrTokenResult = content.substring(content.indexOf("achatweblogintoken=") + 19, content.indexOf("&"));
                // createdAt= is 10 characters long; onTime is everything after it to the end of
                // the string.
                String onTime = content.substring(content.indexOf("createdAt=") + 10, content.length());
                if (CommonUtils.isNumeric(onTime)) {
                    // createdAt is in seconds, and multiplying by 1000 gives milliseconds to
                    // compare with currentTimeMillis; the value is also stored in
                    // ConfigGlobalView.
                    ConfigGlobalView.qrlogin_expiretime = Long.parseLong(onTime) * 1000;
                    // Codes older than 60000 ms are refused: one created 90 seconds ago gives
                    // 90000 > 60000 and is expired, while 30 seconds ago gives 30000, so the login
                    // request starts.
                    if (System.currentTimeMillis() - ConfigGlobalView.qrlogin_expiretime > 60000) {
                        ToastUtil.showCenterConnerBlackToast(this, Toast.LENGTH_SHORT, "二维码已过期");
                    } else {
                        postQrCodeBefore(qrTokenResult);
                    }
                } else {
                    // A createdAt value that is not numeric gets the same expired toast as an old
                    // one.
                    ToastUtil.showCenterConnerBlackToast(this, Toast.LENGTH_SHORT, "二维码已过期");
                }
            } else {
                ToastUtil.showCenterConnerBlackToast(this, Toast.LENGTH_SHORT, "二维码已过期");
            }
        } else if (content.contains("inviteUser.html")) {
            // The clipboard gets the invite id wrapped as ￥SAYBOX<id>￥, e.g. InviteId=777
            // (InviteId= is 9 characters) gives "￥SAYBOX777￥". This branch sends no analytics
            // event and leaves the scanner open under the invite screen.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    cm.setText("￥" + "SAYBOX" + content.substring(content.indexOf("InviteId=") + 9, content.length()) + "￥");
                    Intent intent = new Intent(CustomScanCodeActivity.this, InviteFriendActivity.class);
                    intent.putExtra("isShowDialog", 1);
                    startActivity(intent);
                }
            });
        } else if (content.contains("shuoheUserQr.html?openid=") || content.contains("qrhomepage.html?openid=")) {
            // openid= is 7 characters long and the id is everything after it; the call passes flag
            // 0, so postParseQrResultlt opens the profile without a channelId extra.
            UmengUtils.QRcode("个人二维码", interFromStr,"");
            postParseQrResultlt(content.substring(content.indexOf("openid=") + 7, content.length()), 0);
        } else if (content.contains("shuoheQrGroup.html?openid=")) {
            UmengUtils.QRcode("群二维码", interFromStr,"");
            // Group codes use the same openid= extraction but go to the group lookup.
            postParseQrResultltByGroup(content.substring(content.indexOf("openid=") + 7, content.length()));
        } else {
            // Any other text is treated as a link: the full text goes to analytics and is opened
            // in CommonWebActivity with an isFromScan extra of 1.
            UmengUtils.QRcode("其他链接", interFromStr,content);
            // finish comes before startActivity; the web page still opens because finish only
            // schedules the close.
            finish();
            startActivity(new Intent(this, CommonWebActivity.class)
                    .putExtra("url", content)
                    .putExtra("isFromScan", 1));
        }
    }

    //搜索用户
    private void postSearchFriend(final String number) {
        // Looks up a user by the number from a channel code and opens their profile. The request
        // runs on the io scheduler and is observed on the main thread, so the observer may touch
        // the UI; the sign token from preferences is sent, as an empty string if none is stored.
        if (loadingPopup != null)
            loadingPopup.show();
        RetrofitServiceManager.getInstance().create(Msg_Interface.class).postSearchFriend(
                HeaderConfig.getInstance().getSystem(),
                PreferencesUtils.getString(this, "user_signtoken", ""),
                number).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        // The body is read once into a string, which serves both the code check
                        // and, on 2000, the Gson mapping into SearchUserInfo.
                        try {
                            String callBackStr = new String(responseBody.bytes());
                            JSONObject object = new JSONObject(callBackStr);
                            // object.get throws JSONException when code is absent; the catch below
                            // then only dismisses the popup and logs, with no toast.
                            String code = object.get("code").toString();
                            if ("2000".equals(code)) {
                                if (loadingPopup != null)
                                    loadingPopup.dismiss();
                                SearchUserInfo searchUserInfo = new Gson().fromJson(callBackStr, SearchUserInfo.class);
                                if (searchUserInfo.getData() != null) {
                                    String remarkSource;
                                    String channelName;
                                    int channelId;
                                    String channelType;
                                    // Missing fields get defaults so no extra is null: channelName
                                    // and channelType become "", remarkSource becomes "5", and a
                                    // null or non-numeric channelId becomes 0; e.g. "12" gives 12
                                    // and "ab" gives 0.
                                    if (searchUserInfo.getData().getChannelName() != null) {
                                        channelName = searchUserInfo.getData().getChannelName();
                                    } else {
                                        channelName = "";
                                    }
                                    if (searchUserInfo.getData().getRemarkSource() != null) {
                                        remarkSource = searchUserInfo.getData().getRemarkSource();
                                    } else {
                                        remarkSource = "5";
                                    }
                                    if (searchUserInfo.getData().getChannelId() != null && CommonUtils.isNumeric(searchUserInfo.getData().getChannelId())) {
                                        channelId = Integer.parseInt(searchUserInfo.getData().getChannelId());
                                    } else {
                                        channelId = 0;
                                    }
                                    if (searchUserInfo.getData().getChannelType() != null) {
                                        channelType = searchUserInfo.getData().getChannelType();
                                    } else {
                                        channelType = "";
                                    }
                                    // The scanner is closed first, so backing out of the profile
                                    // does not return to the camera.
                                    finish();
                                    startActivity(new Intent(CustomScanCodeActivity.this, UserHomeNewActivity.class)
                                            .putExtra("userId", searchUserInfo.getData().getUserId())
                                            .putExtra("type", remarkSource)
                                            .putExtra("channelId", channelId)
                                            .putExtra("channelName", channelName)
                                            .putExtra("channelType", channelType));
                                } else {
                                    // A 2000 response with no data means the number matched no
                                    // user.
                                    showToastMsg("该用户不存在");
                                }
                            } else if ("4000".equals(code)) {
                                // 4000 shows a confirm dialog with the server's message; only
                                // confirming signs out, and cancelling just closes the dialog.
                                if (loadingPopup != null)
                                    loadingPopup.dismiss();
                                new XPopup.Builder(AppManager.AppManager.currentActivity())
                                        .setPopupCallback(new XPopupCallback() {
                                            @Override
                                            public void onDismiss() {
                                                Log.e("tag", "onDismiss");
                                            }

                                            @Override
                                            public boolean onBackPressed() {
                                                return false;
                                            }

                                            @Override
                                            public void onShow() {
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
                                                        // Logs out of and disconnects RongIM, then clears
                                                        // the ACHAT preference file while keeping client_id
                                                        // and last_phone. Both are read before the clear and
                                                        // written back after it, so reversing that order
                                                        // would lose them.
                                                        RongIM.getInstance().logout();
                                                        RongIM.getInstance().disconnect();
                                                        String client_id = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "client_id", "");
                                                        String phone_num = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "last_phone", "");
                                                        SharedPreferences settings = getSharedPreferences("ACHAT", Context.MODE_PRIVATE);
                                                        SharedPreferences.Editor editor = settings.edit();
                                                        editor.clear();
                                                        editor.apply();
                                                        PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "client_id", client_id);
                                                        PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "last_phone", phone_num);
                                                        // The login screen is started before
                                                        // AppManager.finishAllActivity runs.
                                                        startActivity(new Intent(AppManager.AppManager.currentActivity(), LoginActivity.class));
                                                        AppManager.AppManager.finishAllActivity();
                                                    }
                                                }, null, true)
                                        .show();
                            }else if ("2001".equals(code)) {
                                // 2001, 2002 and any other code all dismiss the popup and toast
                                // the server message; the branches are separate but their bodies
                                // are the same.
                                if (loadingPopup != null)
                                    loadingPopup.dismiss();
                                showToastMsg(object.get("message").toString());
                            }else if ("2002".equals(code)) {
                                if (loadingPopup != null)
                                    loadingPopup.dismiss();
                                showToastMsg(object.get("message").toString());
                            } else {
                                if (loadingPopup != null)
                                    loadingPopup.dismiss();
                                showToastMsg(object.get("message").toString());
                            }
                        } catch (JSONException | IOException e) {
                            if (loadingPopup != null)
                                loadingPopup.dismiss();
                            e.printStackTrace();
                        }
                    }

                    // Network and HTTP failures arrive here; the exception text goes to
                    // showToastMsg, which maps known patterns to friendlier messages.
                    @Override
                    public void onError(Throwable e) {
                        if (loadingPopup != null)
                            loadingPopup.dismiss();
                        showToastMsg(e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    //扫个人二维码
    private void postParseQrResultlt(String openid, final int interFrom) {
        // Resolves the openid from a personal code to a user and opens that user's profile with
        // type "5"; interFrom 1 also adds channelId 1 to the extras.
        if (loadingPopup != null)
            loadingPopup.show();
        RetrofitServiceManager.getInstance().create(UserInfo_Interface.class).postParseQrResultlt(
                HeaderConfig.getInstance().getSystem(),
                PreferencesUtils.getString(this, "user_signtoken", ""),
                openid).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            String callBackStr = new String(responseBody.bytes());
                            JSONObject object = new JSONObject(callBackStr);
                            String code = object.get("code").toString();
                            // On 2000 with null data nothing is opened or shown, and the scanner
                            // stays open once the popup is dismissed below.
                            if ("2000".equals(code)) {
                                QrcodeScan qrcodeScan = new Gson().fromJson(callBackStr, QrcodeScan.class);
                                if (qrcodeScan.getData() != null) {
                                    finish();
                                    if (interFrom == 1) {
                                        startActivity(new Intent(CustomScanCodeActivity.this, UserHomeNewActivity.class)
                                                .putExtra("userId", qrcodeScan.getData().getUserId() + "")
                                                .putExtra("type", "5")
                                                .putExtra("channelId", 1));
                                    } else {
                                        startActivity(new Intent(CustomScanCodeActivity.this, UserHomeNewActivity.class)
                                                .putExtra("userId", qrcodeScan.getData().getUserId() + "")
                                                .putExtra("type", "5"));
                                    }
                                }
                            } else if ("2002".equals(code)) {
                                // 2002 gets a fixed not-found or expired message, while 2003 shows
                                // the server's own message.
                                ToastUtil.showCenterConnerBlackToast(CustomScanCodeActivity.this, Toast.LENGTH_SHORT, "找不到此人，二维码已过期");
                            } else if ("2003".equals(code)) {
                                ToastUtil.showCenterConnerBlackToast(CustomScanCodeActivity.this, Toast.LENGTH_SHORT, object.get("message").toString());
                            } else if ("4000".equals(code)) {
                                // Same sign-out dialog as in postSearchFriend: the two kept
                                // preferences are read before the ACHAT file is cleared and
                                // restored after it.
                                new XPopup.Builder(AppManager.AppManager.currentActivity())
                                        .setPopupCallback(new XPopupCallback() {
                                            @Override
                                            public void onDismiss() {
                                                Log.e("tag", "onDismiss");
                                            }

                                            @Override
                                            public boolean onBackPressed() {
                                                return false;
                                            }

                                            @Override
                                            public void onShow() {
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
                                                        RongIM.getInstance().logout();
                                                        RongIM.getInstance().disconnect();
                                                        String client_id = PreferencesUtils.getString(AppManager.AppManager.currentActivity(),"client_id", "");
                                                        String phone_num = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "last_phone", "");
                                                        SharedPreferences settings = getSharedPreferences("ACHAT", Context.MODE_PRIVATE);
                                                        SharedPreferences.Editor editor = settings.edit();
                                                        editor.clear();
                                                        editor.apply();
                                                        PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "client_id", client_id);
                                                        PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "last_phone", phone_num);
                                                        startActivity(new Intent(AppManager.AppManager.currentActivity(), LoginActivity.class));
                                                        AppManager.AppManager.finishAllActivity();
                                                    }
                                                }, null, true)
                                        .show();
                            } else {
                                showToastMsg(object.get("message").toString());
                            }
                        } catch (JSONException | IOException e) {
                            e.printStackTrace();
                        }
                        // Unlike postSearchFriend, the popup is dismissed once here after every
                        // onNext branch, including JSON or read failures.
                        if (loadingPopup != null)
                            loadingPopup.dismiss();
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (loadingPopup != null)
                            loadingPopup.dismiss();
                        showToastMsg(e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    //扫群二维码
    private void postParseQrResultltByGroup(String openid) {
        // Resolves a group code: 2000, 2040 to 2043, 2021 and 2023 open the group detail page,
        // 2020 opens the group chat directly, and any other code shows the server message.
        if (loadingPopup != null)
            loadingPopup.show();
        RetrofitServiceManager.getInstance().create(UserInfo_Interface.class).postParseQrResultltByGroup(
                HeaderConfig.getInstance().getSystem(),
                PreferencesUtils.getString(this, "user_signtoken", ""),
                openid).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            String callBackStr = new String(responseBody.bytes());
                            JSONObject object = new JSONObject(callBackStr);
                            String code = object.get("code").toString();
                            // The seven codes share one Gson mapping into QrCodeScanByGroup; the
                            // extras pass the group fields, fromType 1, isFromScan 1, and the code
                            // owner's id as a String.
                            if ("2000".equals(code) || "2040".equals(code) || "2041".equals(code) ||
                                    "2042".equals(code) || "2043".equals(code) || "2021".equals(code) || "2023".equals(code)) {
                                QrCodeScanByGroup qrCodeScanByGroup = new Gson().fromJson(callBackStr, QrCodeScanByGroup.class);
                                if (qrCodeScanByGroup.getData() != null) {
                                    finish();
                                    startActivity(new Intent(CustomScanCodeActivity.this, GroupInfoDetailActivity.class)
                                            .putExtra("groupId", qrCodeScanByGroup.getData().getGroupId())
                                            .putExtra("fromType", 1)
                                            .putExtra("groupAvatar", qrCodeScanByGroup.getData().getGroupAvatar())
                                            .putExtra("groupName", qrCodeScanByGroup.getData().getGroupName())
                                            .putExtra("groupStatus", qrCodeScanByGroup.getData().getGroupStatus())
                                            .putExtra("isVertify", qrCodeScanByGroup.getData().getInviteMasterVerify())
                                            .putExtra("vertifyMsg", qrCodeScanByGroup.getData().getOpenVerifyMsg())
                                            .putExtra("groupMemberCount", qrCodeScanByGroup.getData().getGroupMemberCount())
                                            .putExtra("groupScanQrCodeTip", qrCodeScanByGroup.getData().getGroupScanQrCodeTip())
                                            .putExtra("groupScanQrCodeTxtTip", qrCodeScanByGroup.getData().getGroupScanQrCodeTxtTip())
                                            .putExtra("qrCodeOwnerUserId", qrCodeScanByGroup.getData().getQrCodeOwnerUserId()+"")
                                            .putExtra("isFromScan", 1));
                                }
                            } else if ("2020".equals(code)) {
                                // For 2020, RongIM opens the chat with the group id prefixed by
                                // "a", e.g. group 42 becomes target "a42".
                                QrCodeScanByGroup qrCodeScanByGroup = new Gson().fromJson(callBackStr, QrCodeScanByGroup.class);
                                if (qrCodeScanByGroup.getData() != null) {
                                    finish();
                                    RongIM.getInstance().startGroupChat(CustomScanCodeActivity.this, "a" +
                                            qrCodeScanByGroup.getData().getGroupId(), qrCodeScanByGroup.getData().getGroupName());
                                }
                            } else {
                                showToastMsg(object.get("message").toString());
                            }
                        } catch (JSONException | IOException e) {
                            e.printStackTrace();
                        }
                        // Runs after every onNext branch, so the popup closes whether or not a
                        // page was opened.
                        if (loadingPopup != null)
                            loadingPopup.dismiss();
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (loadingPopup != null)
                            loadingPopup.dismiss();
                        showToastMsg(e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    //获取扫码结果
    private void postQrCodeBefore(String user_id) {
        // First step of the web login: sends the token from the scanned code together with the
        // stored user name, nick name and avatar. Every outcome (success, another code, an
        // unreadable body or a network error) goes on to postQrCodeToken with the same token. On
        // 2000 the popup stays up until postQrCodeToken finishes; otherwise it is dismissed first.
        if (loadingPopup != null)
            loadingPopup.show();
        RetrofitServiceManager.getInstance().create(QrCodeLogin_Interface.class).postQrCodeBefore(
                HeaderConfig.getInstance().getSystem(),
                PreferencesUtils.getString(this, "user_signtoken", ""),
                "Basic YOUR_CLIENT_CREDENTIALS",
                user_id, PreferencesUtils.getString(this, "user_name", ""),
                PreferencesUtils.getString(this, "nick_name", ""),
                PreferencesUtils.getString(this, "user_avatar", ""))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            String callBackStr = new String(responseBody.bytes());
                            JSONObject object = new JSONObject(callBackStr);
                            String code = object.get("code").toString();
                            if ("2000".equals(code)) {
                                // The popup stays open here; postQrCodeToken's observer dismisses
                                // it.
                                postQrCodeToken(user_id);
                            } else {
                                if (loadingPopup != null)
                                    loadingPopup.dismiss();
                                postQrCodeToken(user_id);
                            }
                        } catch (JSONException | IOException e) {
                            if (loadingPopup != null)
                                loadingPopup.dismiss();
                            postQrCodeToken(user_id);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (loadingPopup != null)
                            loadingPopup.dismiss();
                        postQrCodeToken(user_id);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Second step of the web login: requests tokens with a password grant whose username is the
     * stored user_id and whose password is the MD5 of the stored user_phone. They are sent as a
     * JSON body built by Gson from QrCodeTokenParams, and the parameter receives the token
     * extracted in parseQrResult.
     */
    private void postQrCodeToken(String user_id) {
        QrCodeTokenParams params = new QrCodeTokenParams();
        params.setUsername(PreferencesUtils.getString(this, "user_id", ""));
        params.setPassword(CommonUtils.md5(PreferencesUtils.getString(this, "user_phone", "")));
        params.setGrant_type("password");
        RetrofitServiceManager.getInstance().create(QrCodeLogin_Interface.class).postQrCodeToken(
                HeaderConfig.getInstance().getSystem(),
                PreferencesUtils.getString(this, "user_signtoken", ""),
                "Basic YOUR_CLIENT_CREDENTIALS",
                RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(params)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        // Dismissed first, so every onNext path, parse errors included, closes the
                        // popup left open by postQrCodeBefore.
                        if (loadingPopup != null)
                            loadingPopup.dismiss();
                        try {
                            String callBackStr = new String(responseBody.bytes());
                            JSONObject object = new JSONObject(callBackStr);
                            String code = object.get("code").toString();
                            if ("2000".equals(code)) {
                                QrCodeTokenCallBack qrCodeTokenCallBack = new Gson().fromJson(callBackStr, QrCodeTokenCallBack.class);
                                if (qrCodeTokenCallBack.getData() != null) {
                                    // The scanned token is kept in
                                    // ConfigGlobalView.qrlogin_session, and the result screen gets
                                    // loginState 0 plus both returned tokens; the scanner is not
                                    // finished here.
                                    ConfigGlobalView.qrlogin_session = user_id;
                                    startActivity(new Intent(CustomScanCodeActivity.this, QrCodeLoginResultActivity.class)
                                            .putExtra("loginState", 0)
                                            .putExtra("refreshToken", qrCodeTokenCallBack.getData().getRefresh_token())
                                            .putExtra("accessToken", qrCodeTokenCallBack.getData().getAccess_token()));
                                }
                            } else {
                                ToastUtil.showCenterConnerBlackToast(CustomScanCodeActivity.this, Toast.LENGTH_SHORT, object.get("message").toString());
                            }
                        } catch (JSONException | IOException e) {
                            // A body that is unreadable or lacks a code or message field shows a
                            // generic parse-error toast.
                            ToastUtil.showCenterConnerBlackToast(CustomScanCodeActivity.this, Toast.LENGTH_SHORT, "数据解析错误");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (loadingPopup != null)
                            loadingPopup.dismiss();
                        // Unlike the other request methods, network errors here show the raw
                        // exception text instead of going through showToastMsg.
                        ToastUtil.showCenterConnerBlackToast(CustomScanCodeActivity.this, Toast.LENGTH_SHORT, e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    //设置报错信息
    public void showToastMsg(String errorMsg) {
        if (!errorMsg.contains("java.lang.NullPointerException: interceptor")) {
            if (errorMsg.contains("retrofit") && errorMsg.contains("504")) {
                // Each branch skips the toast when AppManager reports no current activity.
                if (AppManager.AppManager.currentActivity() != null) {
                    ToastUtil.showCenterConnerBlackToast(AppManager.AppManager.currentActivity(), Toast.LENGTH_SHORT, "网络已断开~");
                }
            } else if (errorMsg.contains("retrofit") && errorMsg.contains("502")) {
                if (AppManager.AppManager.currentActivity() != null) {
                    ToastUtil.showCenterConnerBlackToast(AppManager.AppManager.currentActivity(), Toast.LENGTH_SHORT, "服务器错误502~");
                }
            } else if (errorMsg.contains("retrofit") && errorMsg.contains("404")) {
                if (AppManager.AppManager.currentActivity() != null) {
                    ToastUtil.showCenterConnerBlackToast(AppManager.AppManager.currentActivity(), Toast.LENGTH_SHORT, "服务器错误404~");
                }
            } else if (errorMsg.contains("Timeout")) {
                if (AppManager.AppManager.currentActivity() != null) {
                    ToastUtil.showCenterConnerBlackToast(AppManager.AppManager.currentActivity(), Toast.LENGTH_SHORT, "网络连接超时，请重试");
                }
            } else if (errorMsg.contains("retrofit")) {
                if (AppManager.AppManager.currentActivity() != null) {
                    ToastUtil.showCenterConnerBlackToast(AppManager.AppManager.currentActivity(), Toast.LENGTH_SHORT, "服务器未知错误");
                }
            } else if (errorMsg.contains("Null") || errorMsg.contains("null") || errorMsg.contains("NULL")) {
                if (AppManager.AppManager.currentActivity() != null) {
                    ToastUtil.showCenterConnerBlackToast(AppManager.AppManager.currentActivity(), Toast.LENGTH_SHORT, "网络已断开~");
                }
            } else if (errorMsg.contains("Connet") || errorMsg.contains("Failed")) {
                if (AppManager.AppManager.currentActivity() != null) {
                    ToastUtil.showCenterConnerBlackToast(AppManager.AppManager.currentActivity(), Toast.LENGTH_SHORT, "网络已断开~");
                }
            } else if (errorMsg.contains("Unable")) {
                if (AppManager.AppManager.currentActivity() != null) {
                    ToastUtil.showCenterConnerBlackToast(AppManager.AppManager.currentActivity(), Toast.LENGTH_SHORT, "网络已断开~");
                }
            } else {
                // Only text that matched nothing is shown verbatim, with a duration argument of 2
                // in place of Toast.LENGTH_SHORT.
                if (AppManager.AppManager.currentActivity() != null) {
                    ToastUtil.showCenterConnerBlackToast(AppManager.AppManager.currentActivity(), 2, errorMsg);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters only if registered, matching the guarded register in onCreate, so a later
        // FinishCustomQrCodePage no longer reaches this destroyed screen.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }
}
