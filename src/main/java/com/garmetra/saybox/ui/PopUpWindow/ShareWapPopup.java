/*
 * Shows a bottom sheet that shares a web link, with a thumbnail, title and description, as a UMWeb
 * through the Umeng share SDK to SHARE_MEDIA.WEIXIN, QQ or WEIXIN_CIRCLE, or copies the link to
 * the clipboard. Every click handler except cancel first checks CommonUtils.isFragmentExist on the
 * host activity and does nothing when it returns false. The share handlers then check the matching
 * client, dismiss the sheet and start a ShareAction with the single shareListener. That listener
 * dismisses loadingPopup when it exists and shows a success, error or cancel toast, again only
 * while the same check passes.
 */
package com.garmetra.saybox.ui.PopUpWindow;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.enums.PopupAnimation;
import com.garmetra.saybox.R;
import com.garmetra.saybox.utils.CommonUtils;
import com.garmetra.saybox.utils.LogUtils.LogUtil;
import com.garmetra.saybox.utils.ToastUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * 把wap拿出来单独分享
 */
public class ShareWapPopup extends BottomPopupView {

    /**
     * The host activity, used for client checks, share actions, the clipboard service and toasts.
     */
    private Activity mActivity;
    /**
     * Passed to UMImage as the thumbnail of the web card.
     */
    private String thumb = "";    //图标
    private String title = "";//标题
    private String subttile = "";//内容
    /**
     * The address that becomes the UMWeb target, and the text copied by share_link.
     */
    private String picurl = "";//链接
    private BasePopupView loadingPopup;

    /**
     * The arguments run link first, then thumb, title and subttile, which differs from the order
     * of the fields above.
     */
    public ShareWapPopup(Context context, Activity mActivity, String picurl, String thumb, String title, String subttile) {
        super(context);
        this.mActivity = mActivity;
        this.thumb = thumb;
        this.title = title;
        this.subttile = subttile;
        this.picurl = picurl;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.sheetdialog_sharewap;
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        // Created against mActivity with no animation and no shadow; the share callbacks dismiss
        // it whenever the field is non-null.
        loadingPopup = new XPopup.Builder(mActivity)
                .popupAnimation(PopupAnimation.NoAnimation)
                .hasShadowBg(false)
                .asLoading("正在加载中");

        LinearLayout share_wechat = findViewById(R.id.share_wechat);
        LinearLayout share_qq = findViewById(R.id.share_qq);
        LinearLayout share_circle = findViewById(R.id.share_circle);
        LinearLayout share_link = findViewById(R.id.share_link);
        TextView userhome_mancancel = findViewById(R.id.userhome_mancancel);
//-----------------------------------------------------------------------------------------------
        share_wechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The whole click is ignored when CommonUtils.isFragmentExist(mActivity) returns
                // false: no dismiss and no toast.
                if (CommonUtils.isFragmentExist(mActivity)) {
                    if (CommonUtils.isWeixinAvilible(mActivity)) {
                        dismiss();
                        // Logs the four share values; of the four handlers, only this one logs
                        // them.
                        LogUtil.showLog("share wap picurl:"+picurl+"  thumb:"+thumb+"  title:"+title+"  subtitle:"+subttile);
                        // The link card is built from the four constructor values; the QQ and
                        // circle handlers build the same card.
                        UMWeb web = new UMWeb(picurl);
                        web.setThumb(new UMImage(mActivity, thumb));
                        web.setTitle(title);//标题
                        web.setDescription(subttile);//描述
                        new ShareAction(mActivity)
                                .setPlatform(SHARE_MEDIA.WEIXIN)
                                .withMedia(web)
                                .setCallback(shareListener)
                                .share();
                    } else {
                        ToastUtil.showCenterConnerBlackToast(mActivity, 0, "您未安装微信,分享失败");
                    }
                }

            }
        });
//-----------------------------------------------------------------------------------------------
        share_qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isFragmentExist(mActivity)) {
                    // Either the QQ client or the TIM client is enough for this target.
                    if (CommonUtils.isQQClientAvailable(mActivity) || CommonUtils.isTimClientAvailable(mActivity)) {
                        dismiss();
                        UMWeb web = new UMWeb(picurl);
                        web.setThumb(new UMImage(mActivity, thumb));
                        web.setTitle(title);//标题
                        web.setDescription(subttile);//描述
                        new ShareAction(mActivity)
                                .setPlatform(SHARE_MEDIA.QQ)
                                .withMedia(web)
                                .setCallback(shareListener)
                                .share();

                    } else {
                        ToastUtil.showCenterConnerBlackToast(mActivity, 0, "您未安装QQ,分享失败");
                    }
                }
            }
        });
//-----------------------------------------------------------------------------------------------
        share_circle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isFragmentExist(mActivity)) {
                    if (CommonUtils.isWeixinAvilible(mActivity)) {
                        dismiss();
                        UMWeb web = new UMWeb(picurl);
                        web.setThumb(new UMImage(mActivity, thumb));
                        web.setTitle(title);//标题
                        web.setDescription(subttile);//描述
                        new ShareAction(mActivity)
                                .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                                .withMedia(web)
                                .setCallback(shareListener)
                                .share();
                    } else {
                        ToastUtil.showCenterConnerBlackToast(mActivity, 0, "您未安装微信,分享失败");
                    }
                }

            }
        });
//-----------------------------------------------------------------------------------------------
        share_link.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isFragmentExist(mActivity)) {
                    dismiss();
                    // Copying needs no installed client, only the isFragmentExist check, and the
                    // sheet is dismissed before the text is copied.
                    ClipboardManager clip = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                    clip.setText(picurl);
                    // A type 1 toast marks success, matching onResult below.
                    ToastUtil.showCenterConnerBlackToast(mActivity, 1, "复制成功");
                }
            }
        });
//-----------------------------------------------------------------------------------------------
        userhome_mancancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    /**
     * Each callback dismisses loadingPopup first, then shows its toast only if
     * isFragmentExist(mActivity) still returns true; onStart does nothing.
     */
    private UMShareListener shareListener = new UMShareListener() {
        /**
         * 分享成功的回调
         * @param platform 平台类型
         */
        @Override
        public void onResult(SHARE_MEDIA platform) {
            if (loadingPopup!=null){
                loadingPopup.dismiss();
            }
            if (CommonUtils.isFragmentExist(mActivity)) {
                ToastUtil.showCenterConnerBlackToast(mActivity, 1, "分享成功");
            }
        }

        /**
         * 分享失败的回调
         * @param platform 平台类型
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            if (loadingPopup!=null){
                loadingPopup.dismiss();
            }
            if (CommonUtils.isFragmentExist(mActivity)) {
                // If t.getMessage() returns null, string concatenation makes the toast read the
                // prefix followed by "null".
                ToastUtil.showCenterConnerBlackToast(mActivity, 0, "分享失败:" + t.getMessage());
            }
        }

        /**
         * 分享取消的回调
         * @param platform 平台类型
         */
        @Override
        public void onCancel(SHARE_MEDIA platform) {
            if (loadingPopup!=null){
                loadingPopup.dismiss();
            }
            if (CommonUtils.isFragmentExist(mActivity)) {
                ToastUtil.showCenterConnerBlackToast(mActivity, 0, "分享已取消");
            }
        }

        @Override
        public void onStart(SHARE_MEDIA platform) {

        }
    };
}
