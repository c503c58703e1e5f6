/*
 * Bottom-sheet popup that shows an invite sentence built from the stored user name and an image
 * loaded from the url given to the constructor, then offers four actions on that content. Each of
 * the three share buttons first checks that the matching client is installed. Each of the four
 * buttons then requests write-storage permission, shows the shared loading popup, builds a fresh
 * DrawInviteGetGiftUtil from the invite text and url, and starts it; the util reports back either
 * an output file path or a failure. On success the file is passed to a Umeng ShareAction on a
 * platform chosen by the button or, for the fourth button, announced to the media scanner, and
 * share outcomes all go to the one shareListener field, which only shows toasts.
 */
package com.garmetra.saybox.ui.PopUpWindow;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.enums.PopupAnimation;
import com.garmetra.saybox.R;
import com.garmetra.saybox.bean.Info;
import com.garmetra.saybox.utils.CommonUtils;
import com.garmetra.saybox.utils.DrawLongPicUtil.DrawInviteGetGiftUtil;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;
import com.garmetra.saybox.utils.ToastUtil;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.uuzuche.lib_zxing.activity.CodeUtils;

import io.reactivex.functions.Consumer;

import java.io.File;

public class InviteGetGiftDialog extends BottomPopupView {
    /**
     * Activity passed to the constructor; it is the context for Glide, preferences, permission
     * requests, share actions, toasts and runOnUiThread, so the sheet must be built from an
     * Activity rather than any Context.
     */
    private Activity mActivity;
    private ImageView share_qrcode;
    /**
     * Holds the constructor's qrCode argument; it is loaded into share_qrcode, handed to every
     * drawer instance, and used as the thumbnail source for the QQ and WEIXIN_CIRCLE shares.
     */
    private String url = "";
    /**
     * Set to 1 only at the end of productQrCodeNoNet's background task.
     */
    private int isShowOk = 0;
    /**
     * Replaced by a new instance on every button press, and each listener below is attached to
     * that instance alone.
     */
    private DrawInviteGetGiftUtil drawLongPictureUtil;
    private Bitmap currBitmap = null;
    /**
     * Created in onCreate and null before it, hence the null checks; one instance serves all four
     * buttons, shown before drawing and dismissed in both the success and failure callbacks.
     */
    private BasePopupView loadingPopup;

    /**
     * Only stores its arguments; the views do not exist yet, so all lookups and listeners wait for
     * onCreate.
     */
    public InviteGetGiftDialog(Activity context, String qrCode) {
        super(context);
        this.mActivity = context;
        this.url = qrCode;
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        // Built once here but not shown; it appears without animation and without a shadow behind
        // it whenever a button starts drawing.
        loadingPopup = new XPopup.Builder(mActivity)
                .popupAnimation(PopupAnimation.NoAnimation)
                .hasShadowBg(false)
                .asLoading("正在加载中");

        // These ids come from the layout returned by getImplLayoutId; an id absent from that
        // layout yields null and the setText or setOnClickListener call on it would throw.
        TextView share_txt = (TextView) findViewById(R.id.share_txt);
        share_qrcode = (ImageView) findViewById(R.id.share_qrcode);
        // Glide loads the url asynchronously, so the ImageView may still be empty when a button is
        // pressed; the drawer receives the url itself, not this view's content.
        Glide.with(mActivity).load(url).into(share_qrcode);

        // The same name lookup and sentence are repeated inside each button handler, so a name
        // stored while the sheet is open reaches the drawn image but not this TextView.
        String invite_userName = PreferencesUtils.getString(mActivity, "user_name", "");
        String invite_content = "我正在使用安全加密软件说盒，我的ID是" + invite_userName + "，快来添加我为好友，和我一起聊天吧！";
        share_txt.setText(invite_content);

        LinearLayout share_wechat = (LinearLayout) findViewById(R.id.share_wechat);
        LinearLayout share_qq = (LinearLayout) findViewById(R.id.share_qq);
        LinearLayout share_circle = (LinearLayout) findViewById(R.id.share_circle);
        LinearLayout share_link = (LinearLayout) findViewById(R.id.share_link);

        //取消
        TextView userhome_mancancel = (TextView) findViewById(R.id.userhome_mancancel);

        //点击监听
        share_wechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The install check runs before the permission request, so no permission prompt
                // appears when the client is missing.
                if (CommonUtils.isWeixinAvilible(mActivity)) {
                    // A new RxPermissions is made per click; the consumer receives one Boolean for
                    // the single permission asked.
                    new RxPermissions(mActivity)
                            .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            .subscribe(new Consumer<Boolean>() {
                                @Override
                                public void accept(Boolean granted) {
                                    if (granted) { // 在android 6.0之前会默认返回true
                                        // Shown before startDraw so it stays up while the image is
                                        // produced; only the listener callbacks dismiss it.
                                        if (loadingPopup != null)
                                            loadingPopup.show();

                                        String invite_userName = PreferencesUtils.getString(mActivity, "user_name", "");
                                        String invite_content = "我正在使用安全加密软件说盒，我的ID是" + invite_userName + "，快来添加我为好友，和我一起聊天吧！";

                                        // A fresh drawer built from the current text and url; the
                                        // earlier instance, if any, is dropped from the field.
                                        drawLongPictureUtil = new DrawInviteGetGiftUtil(mActivity, invite_content, url);
                                        drawLongPictureUtil.setListener(new DrawInviteGetGiftUtil.Listener() {
                                            @Override
                                            public void onSuccess(String outPath) {
                                                // Dismissing the popup and starting the share touch
                                                // views, so they are posted to the UI thread
                                                // whatever thread the drawer reports on.
                                                mActivity.runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        if (loadingPopup != null)
                                                            loadingPopup.dismiss();
                                                        File file1 = new File(outPath);
                                                        // This button passes the raw file to
                                                        // SHARE_MEDIA.MORE with no thumbnail, unlike the QQ
                                                        // and WEIXIN_CIRCLE buttons, which wrap it in a
                                                        // UMImage.
                                                        new ShareAction(mActivity).setPlatform(SHARE_MEDIA.MORE)//传入平台
                                                                .withFile(file1)
                                                                .setCallback(shareListener)//回调监听器
                                                                .share();
                                                    }
                                                });
                                            }

                                            @Override
                                            public void onFail() {
                                                // Same UI-thread posting as onSuccess; the loading
                                                // popup must be dismissed here too or it would stay
                                                // on screen after a failure.
                                                mActivity.runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        if (loadingPopup != null)
                                                            loadingPopup.dismiss();
                                                        ToastUtil.showCenterConnerBlackToast(mActivity, 0, "分享失败,存储权限未开启,请至设置-权限管理中开启");
                                                    }
                                                });
                                            }
                                        });
                                        // An Info with empty content is passed through setData;
                                        // the listener and data are both set before startDraw, so
                                        // the drawer has them when drawing begins.
                                        Info info = new Info();
                                        info.setContent("");
                                        drawLongPictureUtil.setData(info);
                                        drawLongPictureUtil.startDraw();
                                    } else {
                                        ToastUtil.showCenterConnerBlackToast(mActivity, 0, "请先进入设置开启存储权限");
                                    }
                                }
                            });
                } else {
                    ToastUtil.showCenterConnerBlackToast(mActivity, 0, "您未安装微信,分享失败");
                }
            }
        });
        share_qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Either client is enough to continue: with only the Tim client installed the flow
                // still proceeds to SHARE_MEDIA.QQ.
                if (CommonUtils.isQQClientAvailable(mActivity) || CommonUtils.isTimClientAvailable(mActivity)) {
                    new RxPermissions(mActivity)
                            .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            .subscribe(new Consumer<Boolean>() {
                                @Override
                                public void accept(Boolean granted) {
                                    if (granted) { // 在android 6.0之前会默认返回true
                                        if (loadingPopup != null)
                                            loadingPopup.show();

                                        String invite_userName = PreferencesUtils.getString(mActivity, "user_name", "");
                                        String invite_content = "我正在使用安全加密软件说盒，我的ID是" + invite_userName + "，快来添加我为好友，和我一起聊天吧！";

                                        drawLongPictureUtil = new DrawInviteGetGiftUtil(mActivity, invite_content, url);
                                        drawLongPictureUtil.setListener(new DrawInviteGetGiftUtil.Listener() {
                                            @Override
                                            public void onSuccess(String outPath) {
                                                mActivity.runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        if (loadingPopup != null)
                                                            loadingPopup.dismiss();
                                                        File file1 = new File(outPath);
                                                        // The shared media is the drawn file, and a second
                                                        // UMImage built from the url is attached as its
                                                        // thumbnail.
                                                        UMImage image = new UMImage(mActivity, file1);
                                                        UMImage qq_thumb = new UMImage(mActivity, url);
                                                        image.setThumb(qq_thumb);
                                                        new ShareAction(mActivity).setPlatform(SHARE_MEDIA.QQ)//传入平台
                                                                .withMedia(image)
                                                                .setCallback(shareListener)//回调监听器
                                                                .share();
                                                    }
                                                });
                                            }

                                            @Override
                                            public void onFail() {
                                                mActivity.runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        if (loadingPopup != null)
                                                            loadingPopup.dismiss();
                                                        ToastUtil.showCenterConnerBlackToast(mActivity, 0, "分享失败,存储权限未开启,请至设置-权限管理中开启");
                                                    }
                                                });

                                            }
                                        });
                                        // Same setup order as the first button: listener, then
                                        // data, then startDraw.
                                        Info info = new Info();
                                        info.setContent("");
                                        drawLongPictureUtil.setData(info);
                                        drawLongPictureUtil.startDraw();
                                    } else {
                                        ToastUtil.showCenterConnerBlackToast(mActivity, 0, "请先进入设置开启存储权限");
                                    }
                                }
                            });
                } else {
                    ToastUtil.showCenterConnerBlackToast(mActivity, 0, "您未安装QQ,分享失败");
                }
            }
        });
        share_circle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Uses the same install check as the first button but shares to
                // SHARE_MEDIA.WEIXIN_CIRCLE below.
                if (CommonUtils.isWeixinAvilible(mActivity)) {
                    new RxPermissions(mActivity)
                            .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            .subscribe(new Consumer<Boolean>() {
                                @Override
                                public void accept(Boolean granted) {
                                    if (granted) { // 在android 6.0之前会默认返回true
                                        if (loadingPopup != null)
                                            loadingPopup.show();

                                        String invite_userName = PreferencesUtils.getString(mActivity, "user_name", "");
                                        String invite_content = "我正在使用安全加密软件说盒，我的ID是" + invite_userName + "，快来添加我为好友，和我一起聊天吧！";

                                        drawLongPictureUtil = new DrawInviteGetGiftUtil(mActivity, invite_content, url);
                                        drawLongPictureUtil.setListener(new DrawInviteGetGiftUtil.Listener() {
                                            @Override
                                            public void onSuccess(String outPath) {
                                                mActivity.runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        if (loadingPopup != null)
                                                            loadingPopup.dismiss();
                                                        File file1 = new File(outPath);
                                                        // Thumbnail from the url and main image from the
                                                        // drawn file, as in the QQ handler.
                                                        UMImage wechat_thumb1 = new UMImage(mActivity, url);
                                                        UMImage iamge1 = new UMImage(mActivity, file1);
                                                        iamge1.setThumb(wechat_thumb1);
                                                        new ShareAction(mActivity).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)//传入平台
                                                                .withMedia(iamge1)
                                                                .setCallback(shareListener)//回调监听器
                                                                .share();
                                                    }
                                                });
                                            }

                                            @Override
                                            public void onFail() {
                                                mActivity.runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {

                                                        if (loadingPopup != null)
                                                            loadingPopup.dismiss();
                                                        ToastUtil.showCenterConnerBlackToast(mActivity, 0, "分享失败,存储权限未开启,请至设置-权限管理中开启");
                                                    }
                                                });

                                            }
                                        });
                                        // Same setup order as the other buttons: listener, then
                                        // data, then startDraw.
                                        Info info = new Info();
                                        info.setContent("");
                                        drawLongPictureUtil.setData(info);
                                        drawLongPictureUtil.startDraw();
                                    } else {
                                        ToastUtil.showCenterConnerBlackToast(mActivity, 0, "请先进入设置开启存储权限");
                                    }
                                }
                            });

                } else {
                    ToastUtil.showCenterConnerBlackToast(mActivity, 0, "您未安装微信,分享失败");
                }
            }
        });

        // This button has no client check because nothing is shared; the drawn file is only made
        // visible in the gallery.
        share_link.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                new RxPermissions(mActivity)
                        .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean granted) {
                                if (granted) { // 在android 6.0之前会默认返回true
                                    if (loadingPopup != null)
                                        loadingPopup.show();
                                    String invite_userName = PreferencesUtils.getString(mActivity, "user_name", "");
                                    String invite_content = "我正在使用安全加密软件说盒，我的ID是" + invite_userName + "，快来添加我为好友，和我一起聊天吧！";
                                    drawLongPictureUtil = new DrawInviteGetGiftUtil(mActivity, invite_content, url);
                                    drawLongPictureUtil.setListener(new DrawInviteGetGiftUtil.Listener() {
                                        @Override
                                        public void onSuccess(String outPath) {
                                            mActivity.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (loadingPopup != null)
                                                        loadingPopup.dismiss();
                                                    File file = new File(outPath);
                                                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                                    // Uri.fromFile gives a file-scheme URI for the
                                                    // output path, which is what the scanner intent
                                                    // receives as its data.
                                                    Uri uri = Uri.fromFile(file);
                                                    intent.setData(uri);
                                                    mActivity.sendBroadcast(intent);// 这个广播的目的就是更新图库，发了这个广播进入相册就可以找到你保存的图片了！，记得要传你更新的file哦
                                                    // Across this file the second toast argument is 1
                                                    // for success messages and 0 for failures and
                                                    // warnings.
                                                    ToastUtil.showCenterConnerBlackToast(mActivity, 1, "保存至相册成功");
                                                }
                                            });
                                        }

                                        @Override
                                        public void onFail() {
                                            mActivity.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (loadingPopup != null)
                                                        loadingPopup.dismiss();
                                                    ToastUtil.showCenterConnerBlackToast(mActivity, 0, "保存失败,存储权限未开启,请至设置-权限管理中开启");
                                                }
                                            });
                                        }
                                    });

                                    // Same order as the share buttons: the listener is attached
                                    // before startDraw.
                                    Info info = new Info();
                                    info.setContent("");
                                    drawLongPictureUtil.setData(info);
                                    drawLongPictureUtil.startDraw();
                                } else {
                                    ToastUtil.showCenterConnerBlackToast(mActivity, 0, "请先进入设置开启存储权限");
                                }
                            }
                        });
            }
        });

        //取消
        userhome_mancancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Closes only this sheet; loadingPopup is a separate popup and is not dismissed
                // here.
                InviteGetGiftDialog.this.dismiss();
            }
        });
    }

    /**
     * Initialised with the instance, so it already exists when onCreate wires the buttons; the
     * three share buttons all report to it, and the save button never does.
     */
    private UMShareListener shareListener = new UMShareListener() {
        //分享开始的回调
        @Override
        public void onStart(SHARE_MEDIA platform) {


        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            // The platform argument is ignored, so every platform gets the same success toast.
            ToastUtil.showCenterConnerBlackToast(mActivity, 1, "分享成功");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // The throwable's message is concatenated directly; a null message appears as the text
            // null.
            ToastUtil.showCenterConnerBlackToast(mActivity, 0, "分享失败:" + t.getMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            // Cancellation gets its own failure-style toast, separate from onError.
            ToastUtil.showCenterConnerBlackToast(mActivity, 0, "分享已取消");
        }
    };

    @Override
    protected int getImplLayoutId() {
        // XPopup inflates this layout into the sheet; every id looked up in onCreate must exist in
        // it.
        return R.layout.dialog_invite_getgift;
    }

    /**
     * Encodes url itself as a QR bitmap on a new thread, stores it in currBitmap, shows it in
     * share_qrcode and then sets isShowOk to 1.
     */
    private void productQrCodeNoNet() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Width and height are both 70 dp converted to pixels; at density 3.0 that is 70 ×
                // 3.0 + 0.5 = 210.5, cast to 210 px square.
                currBitmap = CodeUtils.createImage(url, dp2px(mActivity, 70), dp2px(mActivity, 70), null);
                share_qrcode.setImageBitmap(currBitmap);
                Glide.with(mActivity).load(currBitmap).into(share_qrcode);
                isShowOk = 1;
            }
        }).start();
    }

    /**
     * Converts density-independent pixels to physical pixels using the display density of the
     * given context.
     */
    public static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to nearest for positive input; with 70 dp at
        // density 2.75, 192.5 + 0.5 = 193.0 gives 193, where plain truncation would give 192.
        return (int) (dpValue * scale + 0.5f);
    }
}
