/*
 * Shows a bottom sheet that shares a group's QR code as a composed picture to WeChat friends,
 * WeChat Moments or the app's own chat share screen. Each share row dismisses the sheet, logs an
 * analytics event, requests storage write permission, then builds a DrawLongPictureGroupNewUtil
 * from the constructor's bitmap and group strings and starts drawing. On the drawer's success
 * callback, the WeChat paths hand the saved file to a UMeng ShareAction, while the in-app path
 * wraps it in a RongIM ImageMessage, stores it in GlobalBaseValue.message and opens
 * ShareMsgInfoActivity. One loading popup, created in onCreate, is shown during drawing and
 * dismissed on success or failure; shareListener turns UMeng results into toasts.
 */
package com.garmetra.saybox.ui.PopUpWindow;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.enums.PopupAnimation;
import com.garmetra.saybox.R;
import com.garmetra.saybox.activity.ChatActivity.ShareMsgInfoActivity;
import com.garmetra.saybox.bean.Info;
import com.garmetra.saybox.common.AppManager;
import com.garmetra.saybox.utils.CommonUtils;
import com.garmetra.saybox.utils.DrawLongPicUtil.DrawLongPictureGroupNewUtil;
import com.garmetra.saybox.utils.GlobalValue.GlobalBaseValue;
import com.garmetra.saybox.utils.ToastUtil;
import com.garmetra.saybox.utils.UmengUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import io.reactivex.functions.Consumer;
import io.rong.imlib.model.Message;
import io.rong.message.ImageMessage;

import java.io.File;

//分享群二维码
public class ShareGroupQrcodePopup extends BottomPopupView {
    private Context mContext;
    /**
     * Activity used for permission requests, the loading popup, toasts, UI-thread posts and as the
     * share host; the Context goes only to the superclass.
     */
    private Activity mActivity;
    /**
     * Built once in onCreate and reused by all three share paths, so it is null until XPopup has
     * created this sheet.
     */
    private BasePopupView loadingPopup;
    /**
     * Replaced on every share click; the field only keeps the most recent drawer and its listener.
     */
    private DrawLongPictureGroupNewUtil drawLongPictureUtil;
    /**
     * The QR bitmap, passed to the drawer for composition and reused as the thumbnail of the
     * WeChat shares.
     */
    private Bitmap picurl = null;
    private String groupAvatar = "";
    private String groupName = "";
    private String groupNumber = "";

    /**
     * All values are stored as given; the group strings and bitmap are only read later, when a
     * share row is tapped.
     */
    public ShareGroupQrcodePopup(Context context, Activity activity, Bitmap picurl, String groupAvatar, String groupName, String groupNumber) {
        super(context);
        mContext = context;
        mActivity = activity;
        this.picurl = picurl;
        this.groupAvatar = groupAvatar;
        this.groupName = groupName;
        this.groupNumber = groupNumber;
    }

    /**
     * XPopup inflates this layout before onCreate, so the ids looked up there must exist in it.
     */
    @Override
    protected int getImplLayoutId() {
        return R.layout.sheetdialog_sharegroupqrcode;
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        // asLoading only builds the popup; the share paths call show and dismiss on it. No
        // animation and no shadow background are configured.
        loadingPopup = new XPopup.Builder(mActivity)
                .popupAnimation(PopupAnimation.NoAnimation) //禁用动画效果
                .hasShadowBg(false)
                .asLoading("正在加载中");

        // Variable names do not match targets: mworld posts to WEIXIN, mfriend to WEIXIN_CIRCLE
        // and mqq opens the in-app share screen.
        LinearLayout mworld = findViewById(R.id.share_wechat);
        LinearLayout mfriend = findViewById(R.id.share_circle);
        LinearLayout mqq = findViewById(R.id.share_friends);
        TextView mcanel = findViewById(R.id.userhome_mancancel);

        // When CommonUtils reports WeChat unavailable, both WeChat rows are hidden and only the
        // in-app share and cancel remain.
        if(!CommonUtils.isWeixinAvilible(mActivity)){
            mworld.setVisibility(View.GONE);
            mfriend.setVisibility(View.GONE);
        }

        mworld.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sheet is dismissed before the permission request, so the system dialog and
                // loading popup appear without it.
                dismiss();
                UmengUtils.share("群二维码", "微信好友");
                // A new RxPermissions per click; the Consumer receives true only when the
                // write-storage permission is granted.
                RxPermissions rxPermissions = new RxPermissions(mActivity);
                rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) {
                        if (aBoolean) {

                            loadingPopup.show();
                            drawLongPictureUtil = new DrawLongPictureGroupNewUtil(mActivity,picurl,groupAvatar,groupName,groupNumber);
                            drawLongPictureUtil.setListener(new DrawLongPictureGroupNewUtil.Listener() {
                                @Override
                                public void onSuccess(String filePath) {

                                    // The dismiss is posted to the UI thread because the listener
                                    // is not assumed to run there; the ShareAction below starts
                                    // without waiting for that post.
                                    mActivity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            loadingPopup.dismiss();
                                        }
                                    });

                                    File file = new File(filePath);
                                    UMImage mImage = new UMImage(mActivity, file);
                                    // The thumbnail is the original QR bitmap, not the composed
                                    // file being shared.
                                    mImage.setThumb(new UMImage(mActivity,picurl));
                                    new ShareAction(mActivity)
                                            .setPlatform(SHARE_MEDIA.WEIXIN)
                                            .withMedia(mImage)
                                            .setCallback(shareListener)
                                            .share();

                                }

                                // Drawing failure is reported to the user as a likely missing
                                // storage permission, after hiding the loading popup.
                                @Override
                                public void onFail() {

                                    mActivity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            loadingPopup.dismiss();
                                            ToastUtil.showCenterConnerBlackToast(mActivity, 0, "分享失败,应该是存储权限未开启,请至设置-权限管理中开启");
                                        }
                                    });


                                }
                            });

                            // The listener is set before startDraw so results are delivered to it;
                            // the Info carries empty content, leaving the group fields as the
                            // drawn data.
                            Info info = new Info();
                            info.setContent("");
                            drawLongPictureUtil.setData(info);
                            drawLongPictureUtil.startDraw();

                        } else {
                            // With permission denied nothing is drawn; the user is told to enable
                            // storage access in settings.
                            ToastUtil.showCenterConnerBlackToast(mActivity, 0, "请先进入设置开启存储权限");
                        }
                    }
                });

            }
        });

        mfriend.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                UmengUtils.share("群二维码", "朋友圈");
                RxPermissions rxPermissions = new RxPermissions(mActivity);
                rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Consumer<Boolean>() {//微信朋友圈
                    @Override
                    public void accept(Boolean aBoolean) {
                        if (aBoolean) {

                            // This path posts the show to the UI thread, while the other two call
                            // show directly inside the permission callback.
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    loadingPopup.show();
                                }
                            });

                            drawLongPictureUtil = new DrawLongPictureGroupNewUtil(mActivity,picurl,groupAvatar,groupName,groupNumber);
                            drawLongPictureUtil.setListener(new DrawLongPictureGroupNewUtil.Listener() {
                                @Override
                                public void onSuccess(String filePath) {

                                    // Unlike the other success callbacks, this dismiss is called
                                    // directly on whatever thread delivers onSuccess.
                                    loadingPopup.dismiss();
                                    File file = new File(filePath);

                                    UMImage mImage = new UMImage(mActivity, file);//分享图片地址
                                    mImage.setThumb(new UMImage(mActivity,picurl));
                                    // Same share as the friends path except the platform is
                                    // WEIXIN_CIRCLE; results go to shareListener.
                                    new ShareAction(mActivity)
                                            .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                                            .withMedia(mImage)
                                            .setCallback(shareListener)
                                            .share();

                                }

                                @Override
                                public void onFail() {

                                    mActivity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            loadingPopup.dismiss();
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

            }
        });

        mqq.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                UmengUtils.share("群二维码", "说盒好友");
                RxPermissions rxPermissions = new RxPermissions(mActivity);
                rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) {
                        if (aBoolean) {

                            loadingPopup.show();
                            drawLongPictureUtil = new DrawLongPictureGroupNewUtil(mActivity,picurl,groupAvatar,groupName,groupNumber);
                            drawLongPictureUtil.setListener(new DrawLongPictureGroupNewUtil.Listener() {
                                @Override
                                public void onSuccess(String filePath) {

                                    mActivity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            loadingPopup.dismiss();
                                        }
                                    });

                                    ImageMessage mImageMessage = ImageMessage.obtain(Uri.parse("file://" + filePath), Uri.parse("file://" + filePath));
                                    mImageMessage.setThumUri(Uri.parse("file://" + filePath));
                                    mImageMessage.setLocalUri(Uri.parse("file://" + filePath));
                                    mImageMessage.setLocalPath(Uri.parse("file://" + filePath));
                                    // The message has an empty target id and null conversation
                                    // type and is placed in a static global instead of the Intent,
                                    // so the Intent below carries no extras.
                                    GlobalBaseValue.message = Message.obtain("", null, mImageMessage);

                                    // Uses AppManager's current activity rather than mActivity; if
                                    // it is null the loading popup is dismissed but no share
                                    // screen opens.
                                    if (AppManager.AppManager.currentActivity() != null) {
                                        Intent intent = new Intent(AppManager.AppManager.currentActivity(), ShareMsgInfoActivity.class);
                                        // FLAG_ACTIVITY_NEW_TASK is set on the start request; the
                                        // slide-up enter animation follows with a hold exit.
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        AppManager.AppManager.currentActivity().startActivity(intent);
                                        AppManager.AppManager.currentActivity().overridePendingTransition(R.anim.slide_in_up, R.anim.anim_hold);
                                    }

                                }

                                @Override
                                public void onFail() {

                                    mActivity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            loadingPopup.dismiss();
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

            }
        });
        // Cancel only closes the sheet; no permission or drawing work is started.
        mcanel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }


    /**
     * Shared by both WeChat paths; onStart does nothing, the other three callbacks show a toast.
     */
    private UMShareListener shareListener = new UMShareListener() {

        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            ToastUtil.showCenterConnerBlackToast(mActivity, 1, "分享成功");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // The failure toast appends the Throwable's message, so a null message shows as the
            // text "null".
            ToastUtil.showCenterConnerBlackToast(mActivity, 0, "分享失败:" + t.getMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ToastUtil.showCenterConnerBlackToast(mActivity, 0, "分享已取消");
        }
    };
}
