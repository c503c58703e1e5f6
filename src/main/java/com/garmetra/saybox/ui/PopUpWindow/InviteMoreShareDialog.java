/*
 * Builds a bottom-sheet share menu for an invite link. The WeChat and QQ rows turn the url into a
 * QR code, draw it into a long picture file and pass that file to the Umeng share SDK. The SMS row
 * opens a messaging app with the title as the body, the copy row puts the url on the clipboard,
 * and the cancel row just closes the sheet. Before drawing, each image row checks a stored
 * QR-enabled preference, network availability, the target app and storage permission, in that
 * order. One loading popup, built in onCreate, is shown while drawing and dismissed on the UI
 * thread from both the success and failure callbacks.
 */
package com.garmetra.saybox.ui.PopUpWindow;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipboardManager;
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
import com.garmetra.saybox.bean.Info;
import com.garmetra.saybox.common.AppManager;
import com.garmetra.saybox.utils.CommonUtils;
import com.garmetra.saybox.utils.DrawLongPicUtil.DrawLongPictureByUserQrUtil;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;
import com.garmetra.saybox.utils.ToastUtil;
import com.garmetra.saybox.utils.UmengUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.uuzuche.lib_zxing.activity.CodeUtils;

import io.reactivex.functions.Consumer;

import java.io.File;

/**
 * The base class inflates the layout returned by getImplLayoutId, and onCreate finds the rows in
 * it and wires their clicks.
 */
public class InviteMoreShareDialog extends BottomPopupView {

    /**
     * Serves as the context for permissions, QR sizing, share actions, toasts and runOnUiThread,
     * and the callbacks keep using it after the sheet is dismissed.
     */
    private Activity mActivity;
    /**
     * Created once in onCreate and reused by every share branch. The null checks before show and
     * dismiss only matter if a branch runs before that assignment.
     */
    private BasePopupView loadingPopup;
    /**
     * Replaced by a new drawer on every WeChat or QQ tap, so only the latest one is held here.
     * Earlier drawers still report through the listeners they were given.
     */
    private DrawLongPictureByUserQrUtil DrawLongPictureByUserQrUtil;
    /**
     * Both default to empty and are overwritten by the constructor. The url feeds the QR code and
     * the clipboard, and the title feeds the SMS body.
     */
    private String url = "";
    private String title = "";

    /**
     * Stores the activity, url and title as given, with no null or empty checks, and passes the
     * activity to the base view as its context.
     */
    public InviteMoreShareDialog(Activity mActivity, String url, String title) {
        super(mActivity);
        this.mActivity = mActivity;
        this.url = url;
        this.title = title;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // Builds a loading popup with no animation and no shadow. asLoading returns it unshown,
        // and the share branches show it only once storage permission is granted.
        loadingPopup = new XPopup.Builder(mActivity)
                .popupAnimation(PopupAnimation.NoAnimation)
                .hasShadowBg(false)
                .asLoading("正在加载中");

        // Each lookup expects its id in dialog_invitemore_share. If an id is missing, the view is
        // null and the matching setOnClickListener below throws.
        LinearLayout share_wechat = findViewById(R.id.share_wechat);
        LinearLayout share_qq = findViewById(R.id.share_qq);
        LinearLayout share_contact = findViewById(R.id.share_contact);
        LinearLayout share_copylink = findViewById(R.id.share_copylink);
        TextView userhome_mancancel = findViewById(R.id.userhome_mancancel);

        //微信好友
        share_wechat.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // An unset "isopen_qrcode" falls back to "1", so only a stored "0" blocks sharing.
                // Any other value, even an empty string, passes this gate.
                String is_openqr = PreferencesUtils.getString(mActivity, "isopen_qrcode", "1");
                if (is_openqr.equals("0")) {
                    ToastUtil.showCenterConnerBlackToast(mActivity, 2, "请先打开二维码，才可以使用此功能");
                } else {
                    // The value comes from CommonUtils.isNetworkAvailableAdd, whatever the
                    // variable's name says, and the WeChat install check runs only when it is
                    // true.
                    boolean isWifiConnected = CommonUtils.isNetworkAvailableAdd(mActivity);
                    if (isWifiConnected) {
                        boolean iswx = CommonUtils.isWeixinAvilible(mActivity);
                        if (iswx) {

                            // The RxPermissions request is bound to the activity. Its subscriber
                            // gets one Boolean: true when WRITE_EXTERNAL_STORAGE is granted, false
                            // when it is refused.
                            RxPermissions rxPermissions2 = new RxPermissions(mActivity);
                            rxPermissions2.request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Consumer<Boolean>() {
                                @Override
                                public void accept(Boolean aBoolean) {
                                    if (aBoolean) {//允许存储
                                        if (null != loadingPopup) {
                                            loadingPopup.show();
                                        }

                                        // Encodes the url as a square QR bitmap 246 dp on each
                                        // side, converted to pixels for this screen. No logo is
                                        // passed, so the centre stays plain.
                                        Bitmap mBitmap = CodeUtils.createImage(url, CommonUtils.dp2px(mActivity, 246), CommonUtils.dp2px(mActivity, 246), null);

                                        // The caption is a fixed prefix plus the stored user_name.
                                        // For a stored name "abc" it reads "说盒号：abc", and with no
                                        // name stored it is the prefix alone.
                                        DrawLongPictureByUserQrUtil = new DrawLongPictureByUserQrUtil(mActivity, mBitmap, "说盒号："+PreferencesUtils.getString(mActivity,"user_name",""));
                                        // The listener is attached before startDraw so that either
                                        // outcome of the drawing reaches it.
                                        DrawLongPictureByUserQrUtil.setListener(new DrawLongPictureByUserQrUtil.Listener() {
                                            @Override
                                            public void onSuccess(final String fileName) {
                                                // Posting to runOnUiThread puts the popup dismissal,
                                                // toasts and share launch on the UI thread, whatever
                                                // thread the drawer reports from.
                                                mActivity.runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        if (null != loadingPopup) {
                                                            loadingPopup.dismiss();
                                                        }

                                                        // Logs the analytics event before the share is
                                                        // launched, so it counts attempts rather than
                                                        // completed shares.
                                                        UmengUtils.share("个人二维码", "微信好友");

                                                        // One saved file backs both the shared image and its
                                                        // thumbnail.
                                                        File file = new File(fileName);
                                                        UMImage image = new UMImage(mActivity, file);
                                                        UMImage thumb = new UMImage(mActivity, file);
                                                        image.setThumb(thumb);

                                                        // Shares to the WeChat platform. onResult shows a
                                                        // level-1 toast and onError a level-0 toast, while
                                                        // onStart and onCancel do nothing.
                                                        new ShareAction(mActivity).setPlatform(SHARE_MEDIA.WEIXIN).withMedia(image).setCallback(new UMShareListener() {
                                                            @Override
                                                            public void onStart(SHARE_MEDIA share_media) {

                                                            }

                                                            @Override
                                                            public void onResult(SHARE_MEDIA share_media) {
                                                                ToastUtil.showCenterConnerBlackToast(mActivity, 1, "分享成功");
                                                            }

                                                            @Override
                                                            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                                                                ToastUtil.showCenterConnerBlackToast(mActivity, 0, "取消分享");
                                                            }

                                                            @Override
                                                            public void onCancel(SHARE_MEDIA share_media) {

                                                            }
                                                        }).share();
                                                    }

                                                });
                                            }

                                            @Override
                                            public void onFail() {
                                                // A failed drawing dismisses the loading popup and
                                                // shows a toast asking the user to turn on storage
                                                // permission in settings.
                                                mActivity.runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        if (null != loadingPopup) {
                                                            loadingPopup.dismiss();
                                                        }

                                                        ToastUtil.showCenterConnerBlackToast(mActivity, 0, "分享失败,应该是存储权限未开启,请至设置-权限管理中开启");
                                                    }

                                                });
                                            }
                                        });
                                        // Gives the drawer an Info whose content is an empty
                                        // string, then starts the drawing last, once the listener
                                        // and data are both set.
                                        Info dg = new Info();
                                        dg.setContent("");
                                        DrawLongPictureByUserQrUtil.setData(dg);
                                        DrawLongPictureByUserQrUtil.startDraw();
                                    } else {//不允许存储
                                        // When permission is refused, only a toast appears and the
                                        // loading popup is never shown.
                                        ToastUtil.showCenterConnerBlackToast(mActivity, 0, "请先进入设置开启存储权限");
                                    }
                                }
                            });

                            // Runs as soon as the request is subscribed, before any permission
                            // answer arrives. The sheet closes at once, while the permission
                            // result, drawing and share carry on through mActivity and
                            // loadingPopup.
                            dismiss();

                        } else {
                            // WeChat is not installed, so nothing is drawn and the sheet stays
                            // open.
                            ToastUtil.showCenterConnerBlackToast(mActivity, 0, "您未安装微信");
                        }
                    } else {
                        // The network-down toast is shown on the activity from
                        // AppManager.AppManager.currentActivity() instead of mActivity.
                        ToastUtil.showCenterConnerBlackToast(AppManager.AppManager.currentActivity(), 0, "网络已断开~");
                    }
                }
            }
        });

        //QQ好友（未装QQ时用TIM）
        share_qq.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The QQ row applies the same QR preference and network gates as the WeChat row
                // before it checks which client is installed.
                String is_openqr = PreferencesUtils.getString(mActivity, "isopen_qrcode", "1");
                if (is_openqr.equals("0")) {
                    ToastUtil.showCenterConnerBlackToast(mActivity, 2, "请先打开二维码，才可以使用此功能");
                } else {
                    boolean isWifiConnected = CommonUtils.isNetworkAvailableAdd(mActivity);
                    if (isWifiConnected) {
                        // The QQ client is tried first. If it is missing, the else branch falls
                        // back to TIM before reporting that neither is installed.
                        boolean isQQ = CommonUtils.isQQClientAvailable(mActivity);
                        if (isQQ) {

                            RxPermissions rxPermissions2 = new RxPermissions(mActivity);
                            rxPermissions2.request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Consumer<Boolean>() {
                                @Override
                                public void accept(Boolean aBoolean) {
                                    if (aBoolean) {//允许存储
                                        if (null != loadingPopup) {
                                            loadingPopup.show();
                                        }

                                        // Uses the same 246 dp QR bitmap and caption as the WeChat
                                        // path, so both platforms share the same picture.
                                        Bitmap mBitmap = CodeUtils.createImage(url, CommonUtils.dp2px(mActivity, 246), CommonUtils.dp2px(mActivity, 246), null);

                                        DrawLongPictureByUserQrUtil = new DrawLongPictureByUserQrUtil(mActivity, mBitmap, "说盒号："+PreferencesUtils.getString(mActivity,"user_name",""));
                                        DrawLongPictureByUserQrUtil.setListener(new DrawLongPictureByUserQrUtil.Listener() {
                                            @Override
                                            public void onSuccess(final String fileName) {
                                                mActivity.runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        if (null != loadingPopup) {
                                                            loadingPopup.dismiss();
                                                        }

                                                        // The TIM fallback below logs this same "QQ好友"
                                                        // label, so the two clients are not told apart in
                                                        // analytics.
                                                        UmengUtils.share("个人二维码", "QQ好友");

                                                        File file = new File(fileName);
                                                        UMImage image = new UMImage(mActivity, file);
                                                        UMImage thumb = new UMImage(mActivity, file);
                                                        image.setThumb(thumb);

                                                        // Shares to SHARE_MEDIA.QQ, with callbacks that
                                                        // match the WeChat branch.
                                                        new ShareAction(mActivity).setPlatform(SHARE_MEDIA.QQ).withMedia(image).setCallback(new UMShareListener() {
                                                            @Override
                                                            public void onStart(SHARE_MEDIA share_media) {

                                                            }

                                                            @Override
                                                            public void onResult(SHARE_MEDIA share_media) {
                                                                ToastUtil.showCenterConnerBlackToast(mActivity, 1, "分享成功");
                                                            }

                                                            @Override
                                                            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                                                                ToastUtil.showCenterConnerBlackToast(mActivity, 0, "取消分享");
                                                            }

                                                            @Override
                                                            public void onCancel(SHARE_MEDIA share_media) {

                                                            }
                                                        }).share();
                                                    }

                                                });
                                            }

                                            @Override
                                            public void onFail() {
                                                mActivity.runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        if (null != loadingPopup) {
                                                            loadingPopup.dismiss();
                                                        }

                                                        ToastUtil.showCenterConnerBlackToast(mActivity, 0, "分享失败,应该是存储权限未开启,请至设置-权限管理中开启");
                                                    }

                                                });
                                            }
                                        });
                                        Info dg = new Info();
                                        dg.setContent("");
                                        DrawLongPictureByUserQrUtil.setData(dg);
                                        // Starts the drawing only after the listener and data are
                                        // set, in the same order as in the other branches.
                                        DrawLongPictureByUserQrUtil.startDraw();
                                    } else {//不允许存储
                                        ToastUtil.showCenterConnerBlackToast(mActivity, 0, "请先进入设置开启存储权限");
                                    }
                                }
                            });

                            // Closes the sheet right after subscribing, as in the WeChat path, and
                            // the pending permission flow keeps running.
                            dismiss();

                        } else {
                            // With QQ absent but TIM present, the same pipeline runs again and
                            // still targets SHARE_MEDIA.QQ. Any change to the draw-and-share flow
                            // has to be made in all three copies.
                            boolean isQQ1 = CommonUtils.isTimClientAvailable(mActivity);
                            if (isQQ1) {

                                RxPermissions rxPermissions2 = new RxPermissions(mActivity);
                                rxPermissions2.request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Consumer<Boolean>() {
                                    @Override
                                    public void accept(Boolean aBoolean) {
                                        if (aBoolean) {//允许存储
                                            if (null != loadingPopup) {
                                                loadingPopup.show();
                                            }

                                            Bitmap mBitmap = CodeUtils.createImage(url, CommonUtils.dp2px(mActivity, 246), CommonUtils.dp2px(mActivity, 246), null);

                                            DrawLongPictureByUserQrUtil = new DrawLongPictureByUserQrUtil(mActivity, mBitmap, "说盒号："+PreferencesUtils.getString(mActivity,"user_name",""));
                                            DrawLongPictureByUserQrUtil.setListener(new DrawLongPictureByUserQrUtil.Listener() {
                                                @Override
                                                public void onSuccess(final String fileName) {
                                                    mActivity.runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            if (null != loadingPopup) {
                                                                loadingPopup.dismiss();
                                                            }

                                                            UmengUtils.share("个人二维码", "QQ好友");

                                                            File file = new File(fileName);
                                                            UMImage image = new UMImage(mActivity, file);
                                                            UMImage thumb = new UMImage(mActivity, file);
                                                            image.setThumb(thumb);

                                                            // The TIM fallback shares through the QQ platform
                                                            // constant, since no separate TIM target is used
                                                            // here.
                                                            new ShareAction(mActivity).setPlatform(SHARE_MEDIA.QQ).withMedia(image).setCallback(new UMShareListener() {
                                                                @Override
                                                                public void onStart(SHARE_MEDIA share_media) {

                                                                }

                                                                @Override
                                                                public void onResult(SHARE_MEDIA share_media) {
                                                                    ToastUtil.showCenterConnerBlackToast(mActivity, 1, "分享成功");
                                                                }

                                                                @Override
                                                                public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                                                                    ToastUtil.showCenterConnerBlackToast(mActivity, 0, "取消分享");
                                                                }

                                                                @Override
                                                                public void onCancel(SHARE_MEDIA share_media) {

                                                                }
                                                            }).share();
                                                        }

                                                    });
                                                }

                                                @Override
                                                public void onFail() {
                                                    mActivity.runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            if (null != loadingPopup) {
                                                                loadingPopup.dismiss();
                                                            }

                                                            ToastUtil.showCenterConnerBlackToast(mActivity, 0, "分享失败,应该是存储权限未开启,请至设置-权限管理中开启");
                                                        }

                                                    });
                                                }
                                            });
                                            Info dg = new Info();
                                            dg.setContent("");
                                            DrawLongPictureByUserQrUtil.setData(dg);
                                            DrawLongPictureByUserQrUtil.startDraw();
                                        } else {//不允许存储
                                            ToastUtil.showCenterConnerBlackToast(mActivity, 0, "请先进入设置开启存储权限");
                                        }
                                    }
                                });

                                // Dismisses the sheet immediately while the permission request for
                                // the TIM path is still pending.
                                dismiss();

                            } else {
                                // Neither QQ nor TIM is installed, so the sheet stays open and
                                // only a toast appears.
                                ToastUtil.showCenterConnerBlackToast(mActivity, 0, "您未安装QQ或TIM");
                            }
                        }
                    } else {
                        ToastUtil.showCenterConnerBlackToast(AppManager.AppManager.currentActivity(), 0, "网络已断开~");
                    }
                }
            }
        });

        //短信分享
        share_contact.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The SMS row skips the QR preference, network and permission gates. It logs its
                // analytics event before launching the intent.
                UmengUtils.share("个人二维码", "通讯录好友");

                // "smsto:" without a number opens a compose screen with no recipient, and the
                // "sms_body" extra fills the message with the title.
                Uri smsToUri = Uri.parse("smsto:");
                Intent mIntent = new Intent(Intent.ACTION_VIEW, smsToUri);
                mIntent.putExtra("sms_body", title);
                // With no app to handle the intent, startActivity throws
                // ActivityNotFoundException, which is caught and shown as a toast. The sheet is
                // dismissed either way.
                try {
                    mActivity.startActivity(mIntent);
                } catch (ActivityNotFoundException e) {
                    ToastUtil.showCenterConnerBlackToast(mActivity, 0, "未找到短信应用");
                }

                dismiss();
            }
        });

        //复制链接
        share_copylink.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the url as plain text. An empty url copies empty text, and the
                // confirmation toast is shown regardless.
                ClipboardManager clip = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE); // 获取剪贴板管理器
                clip.setText(url); // 复制

                // Uses CommonUtils.comToast instead of ToastUtil, then closes the sheet.
                CommonUtils.comToast(mActivity, "链接复制成功");
                dismiss();
            }
        });

        //取消
        userhome_mancancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes the sheet. No analytics event is sent and no state changes.
                dismiss();
            }
        });

    }

    /**
     * The base popup inflates this layout. It has to contain the five ids that onCreate looks up.
     */
    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_invitemore_share;
    }
}
