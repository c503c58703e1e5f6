/*
 * Bottom sheet that shares a QR code, built on the fly from the string passed in, to a WeChat
 * friend or to WeChat Moments through the Umeng share API. Each share button dismisses the sheet,
 * records an event with UmengUtils.share, renders the QR bitmap and starts a ShareAction.
 * shareListener reports the outcome of that share as a toast. The cancel button only dismisses the
 * sheet.
 */
package com.garmetra.saybox.ui.PopUpWindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.king.zxing.util.CodeUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.enums.PopupAnimation;
import com.garmetra.saybox.R;
import com.garmetra.saybox.utils.CommonUtils;
import com.garmetra.saybox.utils.ToastUtil;
import com.garmetra.saybox.utils.UmengUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ShareChannelQrcodePopup extends BottomPopupView {

    private Activity mActivity;
    /**
     * Used only for the dp-to-px conversion; mActivity is used for sharing and for toasts.
     */
    private Context mContext;

    /**
     * The content encoded into the QR code.
     */
    private String picurl="";

    private BasePopupView loadingPopup;

    public ShareChannelQrcodePopup(Context context, Activity mActivity,String pic) {
        super(context);
        this.mContext=context;
        this.mActivity=mActivity;
        this.picurl=pic;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        loadingPopup= new XPopup.Builder(mActivity)
                .popupAnimation(PopupAnimation.NoAnimation)
                .hasShadowBg(false)
                .asLoading("正在加载中");

        LinearLayout share_wechat=(LinearLayout)findViewById(R.id.share_wechat);
        LinearLayout share_circle=(LinearLayout)findViewById(R.id.share_circle);
        TextView cancle=(TextView)findViewById(R.id.userhome_mancancel);

        share_wechat.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                UmengUtils.share("渠道号二维码","微信好友");
                // The bitmap is rendered on every tap, at 176 dp converted to pixels for the
                // current screen density.
                Bitmap bitmap= CodeUtils.createQRCode(picurl, CommonUtils.dp2px(mContext,176), null);
                UMImage image=new UMImage(mActivity, bitmap);
                // The same bitmap serves as its own thumbnail.
                UMImage thumb =  new UMImage(mActivity, bitmap);
                image.setThumb(thumb);
                new ShareAction(mActivity).setPlatform(SHARE_MEDIA.WEIXIN)
                        .withMedia(image)
                        .setCallback(shareListener).share();
            }
        });

        share_circle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                UmengUtils.share("渠道号二维码","朋友圈");
                // Same steps as the friend button; only the event label and the target platform
                // differ.
                Bitmap bitmap=CodeUtils.createQRCode(picurl, CommonUtils.dp2px(mContext,176), null);
                UMImage image=new UMImage(mActivity, bitmap);
                UMImage thumb =  new UMImage(mActivity, bitmap);
                image.setThumb(thumb);
                new ShareAction(mActivity).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                        .withMedia(image)
                        .setCallback(shareListener).share();
            }
        });

        cancle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.sheetdialog_shareqrcode;
    }

    /**
     * Used by both share buttons. Only a finished, failed or cancelled share shows a toast; the
     * start callback does nothing.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            //分享开始的回调
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            ToastUtil.showCenterConnerBlackToast(mActivity,1,"分享成功");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // The failure toast includes the throwable's message.
            ToastUtil.showCenterConnerBlackToast(mActivity,0,"分享失败:"+t.getMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ToastUtil.showCenterConnerBlackToast(mActivity,0,"分享已取消");
        }
    };
}
