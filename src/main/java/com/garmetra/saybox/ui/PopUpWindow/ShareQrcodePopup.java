/*
 * Shows a bottom sheet that shares a personal picture to SHARE_MEDIA.WEIXIN, QQ or WEIXIN_CIRCLE
 * through the Umeng share SDK, and has a cancel entry. Each target's click handler checks that a
 * matching client is installed, dismisses the sheet, records an event and asks for
 * WRITE_EXTERNAL_STORAGE through RxPermissions. When the permission is granted, it builds a
 * DrawLongPictureUtil from picurl and a label made from the stored user_name. That utility's
 * listener moves to the UI thread, hides the shared loading popup, and then either shares the
 * produced file as a UMImage with picurl as its thumbnail or shows a failure toast. All three
 * targets report their share result to the single shareListener field.
 */
package com.garmetra.saybox.ui.PopUpWindow;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.enums.PopupAnimation;
import com.garmetra.saybox.R;
import com.garmetra.saybox.bean.Info;
import com.garmetra.saybox.common.AppManager;
import com.garmetra.saybox.utils.CommonUtils;
import com.garmetra.saybox.utils.DrawLongPicUtil.DrawLongPictureUtil;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;
import com.garmetra.saybox.utils.ToastUtil;
import com.garmetra.saybox.utils.UmengUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import io.reactivex.functions.Consumer;

import java.io.File;

/**
 * Holds the host activity and the picture address passed in at construction. The three share
 * handlers differ only in the installed-client check, the event label and the SHARE_MEDIA constant
 * passed to ShareAction.
 */
public class ShareQrcodePopup extends BottomPopupView {
    private Context mContext;
    /**
     * Used for the permission request, the loading popup, toasts, UMImage construction and
     * ShareAction. The drawing callbacks reach the UI thread through its runOnUiThread.
     */
    private Activity mActivity;
    /**
     * Passed to DrawLongPictureUtil as the picture source, and reused as the thumbnail of the
     * image that is shared.
     */
    private String picurl = "";
    /**
     * Built once in onCreate and shared by all three handlers. It is shown right before drawing
     * starts and dismissed in both onSuccess and onFail, so each started draw hides it once it
     * reports back.
     */
    private BasePopupView loadingPopup;

    /**
     * Only stores its arguments; views are looked up in onCreate, not here.
     */
    public ShareQrcodePopup(Context context, Activity mActivity, String picurl) {
        super(context);
        this.mContext = context;
        this.mActivity = mActivity;
        this.picurl = picurl;
    }

    @Override
    protected int getImplLayoutId() {
        // The layout must contain share_wechat, share_qq, share_circle and userhome_mancancel,
        // because onCreate looks each one up by id and calls setOnClickListener on it without a
        // null check.
        return R.layout.sheetdialog_shareqrcode;
    }

    /**
     * Replaced with a new instance on every click whose permission is granted, so the field keeps
     * only the most recent drawing utility.
     */
    private DrawLongPictureUtil drawLongPictureUtil;

    @Override
    protected void onCreate() {
        super.onCreate();
        // Built against mActivity rather than this popup, with no animation and no dimmed
        // background. It can therefore appear after this sheet has already been dismissed at the
        // start of a share.
        loadingPopup = new XPopup.Builder(mActivity)
                .popupAnimation(PopupAnimation.NoAnimation)
                .hasShadowBg(false)
                .asLoading("正在加载中");

        LinearLayout share_wechat = findViewById(R.id.share_wechat);
        LinearLayout share_qq = findViewById(R.id.share_qq);
        LinearLayout share_circle = findViewById(R.id.share_circle);
        TextView userhome_mancancel = findViewById(R.id.userhome_mancancel);
//-----------------------------------------------------------------------------------------------
        share_wechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The client check comes before anything else, so when it fails the sheet stays
                // open and only a toast is shown.
                if (CommonUtils.isWeixinAvilible(mActivity)) {
                    // The sheet is dismissed before the permission dialog and the drawing begin,
                    // so the loading popup and result toasts appear over the host activity alone.
                    dismiss();
                    // Records the event with the item name and target label before the permission
                    // result is known. The event therefore counts even when the permission is then
                    // refused.
                    UmengUtils.share("个人二维码", "微信好友");
                    // The permission is requested at click time; request emits a Boolean that is
                    // true only when the permission is granted.
                    RxPermissions rxPermissions = new RxPermissions(mActivity);
                    rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean granted) {
                            // With the permission granted, the picture is first drawn to a file,
                            // because the share sends that file rather than picurl itself.
                            if (granted) {
                                loadingPopup.show();
                                // The label is the fixed prefix plus the user_name preference,
                                // read using the current activity from AppManager. When the key is
                                // absent, the default of "" leaves only the prefix.
                                drawLongPictureUtil = new DrawLongPictureUtil(mActivity, picurl, "说盒号：" + PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "user_name", ""));
                                // The listener is set here, before startDraw below begins the work
                                // that later reports through onSuccess or onFail.
                                drawLongPictureUtil.setListener(new DrawLongPictureUtil.Listener() {
                                    @Override
                                    public void onSuccess(final String path) {
                                        // runOnUiThread runs the popup dismissal and the
                                        // ShareAction on the UI thread, whatever thread the
                                        // drawing utility calls back on.
                                        mActivity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (loadingPopup!=null){
                                                    loadingPopup.dismiss();
                                                }
                                                // path is the file the drawing produced; the shared
                                                // image is that file, and the original picurl only
                                                // becomes its thumbnail.
                                                File file = new File(path);
                                                UMImage thumb = new UMImage(mActivity, file);
                                                thumb.setThumb(new UMImage(mActivity, picurl));
                                                // The share result arrives later in shareListener,
                                                // not here.
                                                new ShareAction(mActivity)
                                                        .setPlatform(SHARE_MEDIA.WEIXIN)
                                                        .withMedia(thumb)
                                                        .setCallback(shareListener)
                                                        .share();
                                            }
                                        });


                                    }

                                    @Override
                                    public void onFail() {
                                        // On failure the loading popup is hidden and a toast
                                        // points the user to the permission settings; nothing is
                                        // shared.
                                        mActivity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (loadingPopup!=null){
                                                    loadingPopup.dismiss();
                                                }
                                                ToastUtil.showCenterConnerBlackToast(mActivity, 0, "分享失败,应该是存储权限未开启,请至设置-权限管理中开启");
                                            }
                                        });
                                    }
                                });
                                Info info = new Info();
                                info.setContent("");
                                // setData has to come before startDraw; the Info passed here has
                                // its content set to the empty string.
                                drawLongPictureUtil.setData(info);
                                drawLongPictureUtil.startDraw();
                            } else {
                                // When the permission is refused, no loading popup has been shown,
                                // so only a toast asks the user to enable storage in settings.
                                ToastUtil.showCenterConnerBlackToast(mActivity, 0, "请先进入设置开启存储权限");
                            }

                        }
                    });
                } else {
                    ToastUtil.showCenterConnerBlackToast(mActivity, 0, "您未安装微信,分享失败");
                }
            }
        });
//-----------------------------------------------------------------------------------------------
        share_qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Either the QQ client or the TIM client is enough for this target.
                if (CommonUtils.isQQClientAvailable(mActivity) || CommonUtils.isTimClientAvailable(mActivity)) {
                    dismiss();
                    // From here on, the steps match the share_wechat handler; only the client
                    // check, this event label and the SHARE_MEDIA.QQ target differ.
                    UmengUtils.share("个人二维码", "QQ好友");
                    RxPermissions rxPermissions = new RxPermissions(mActivity);
                    rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean granted) {
                            if (granted) {
                                loadingPopup.show();
                                drawLongPictureUtil = new DrawLongPictureUtil(mActivity, picurl, "说盒号：" + PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "user_name", ""));
                                drawLongPictureUtil.setListener(new DrawLongPictureUtil.Listener() {
                                    @Override
                                    public void onSuccess(final String path) {
                                        mActivity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (loadingPopup!=null){
                                                    loadingPopup.dismiss();
                                                }
                                                File file = new File(path);
                                                UMImage thumb = new UMImage(mActivity, file);
                                                thumb.setThumb(new UMImage(mActivity, picurl));
                                                // The QQ target receives the same file image with
                                                // picurl as its thumbnail as the first handler.
                                                new ShareAction(mActivity)
                                                        .setPlatform(SHARE_MEDIA.QQ)
                                                        .withMedia(thumb)
                                                        .setCallback(shareListener)
                                                        .share();
                                            }
                                        });


                                    }

                                    @Override
                                    public void onFail() {
                                        mActivity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (loadingPopup!=null){
                                                    loadingPopup.dismiss();
                                                }
                                                ToastUtil.showCenterConnerBlackToast(mActivity, 0, "分享失败,应该是存储权限未开启,请至设置-权限管理中开启");
                                            }
                                        });
                                    }
                                });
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
//-----------------------------------------------------------------------------------------------
        share_circle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same installed-client check as share_wechat; this handler differs from
                // that one only in the event label and the WEIXIN_CIRCLE target.
                if (CommonUtils.isWeixinAvilible(mActivity)) {
                    dismiss();
                    UmengUtils.share("个人二维码", "朋友圈");
                    RxPermissions rxPermissions = new RxPermissions(mActivity);
                    rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean granted) {
                            if (granted) {
                                loadingPopup.show();
                                drawLongPictureUtil = new DrawLongPictureUtil(mActivity, picurl, "说盒号：" + PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "user_name", ""));
                                drawLongPictureUtil.setListener(new DrawLongPictureUtil.Listener() {
                                    @Override
                                    public void onSuccess(final String path) {
                                        mActivity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (loadingPopup!=null){
                                                    loadingPopup.dismiss();
                                                }
                                                File file = new File(path);
                                                UMImage thumb = new UMImage(mActivity, file);
                                                thumb.setThumb(new UMImage(mActivity, picurl));
                                                new ShareAction(mActivity)
                                                        .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                                                        .withMedia(thumb)
                                                        .setCallback(shareListener)
                                                        .share();
                                            }
                                        });


                                    }

                                    @Override
                                    public void onFail() {
                                        mActivity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (loadingPopup!=null){
                                                    loadingPopup.dismiss();
                                                }
                                                ToastUtil.showCenterConnerBlackToast(mActivity, 0, "分享失败,应该是存储权限未开启,请至设置-权限管理中开启");
                                            }
                                        });
                                    }
                                });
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
//-----------------------------------------------------------------------------------------------
        userhome_mancancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel closes the sheet without sharing or asking for any permission.
                dismiss();
            }
        });
    }


    /**
     * Shared by all three targets: each callback only shows a toast on mActivity, and onStart does
     * nothing. A type 1 toast marks success, while type 0 is used for error and cancel.
     */
    private UMShareListener shareListener = new UMShareListener() {
        /**
         * 分享成功的回调
         * @param platform 平台类型
         */
        @Override
        public void onResult(SHARE_MEDIA platform) {
            ToastUtil.showCenterConnerBlackToast(mActivity, 1, "分享成功");
        }

        /**
         * 分享失败的回调
         * @param platform 平台类型
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // If t.getMessage() returns null, string concatenation makes the toast read the prefix
            // followed by "null".
            ToastUtil.showCenterConnerBlackToast(mActivity, 0, "分享失败:"+t.getMessage());
        }

        /**
         * 分享取消的回调
         * @param platform 平台类型
         */
        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ToastUtil.showCenterConnerBlackToast(mActivity, 0, "分享已取消");
        }

        @Override
        public void onStart(SHARE_MEDIA platform) {

        }
    };
}
