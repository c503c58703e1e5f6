/*
 * Shows a centered popup with a QR code generated on the device from a URL, plus save and share
 * actions. onCreate encodes the URL into a 176dp bitmap and loads it into the image view through
 * Glide. Save asks for storage permission and then writes a freshly encoded bitmap to the album.
 * Share closes this popup and opens a share popup built from the same URL. The context passed in
 * must be an Activity, because both actions cast it.
 */
package com.garmetra.saybox.ui.PopUpWindow;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.king.zxing.util.CodeUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.animator.PopupAnimator;
import com.lxj.xpopup.core.CenterPopupView;
import com.garmetra.saybox.R;
import com.garmetra.saybox.utils.CommonUtils;
import com.garmetra.saybox.utils.DownLoadUtils.DownLoadUtil;
import com.garmetra.saybox.utils.ToastUtil;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

public class ChannelQrcodeViewPopup extends CenterPopupView {

    private Context  mContext;

    /**
     * Text encoded into the QR image; both save and share reuse it.
     */
    private String qrodeUrl = "";

    public ChannelQrcodeViewPopup(Context context, String qrodeUrl) {
        super(context);
        this.mContext = context;
        this.qrodeUrl = qrodeUrl;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_channel_qrcodeview;
    }
    @Override
    protected int getPopupWidth() {
        return 0;
    }
    @Override
    protected int getMaxWidth() {
        return super.getMaxWidth();
    }
    @Override
    protected int getPopupHeight() {
        return 0;
    }
    @Override
    protected int getMaxHeight() {
        return super.getMaxHeight();
    }
    @Override
    protected PopupAnimator getPopupAnimator() {
        return super.getPopupAnimator();
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        ImageView qrcodeImageView =  findViewById(R.id.channel_qrcodeview_img);

        RelativeLayout downloadLayout =  findViewById(R.id.channel_qrcodeview_download);
        RelativeLayout shareLayout =  findViewById(R.id.channel_qrcodeview_share);

        // The QR bitmap is built locally with no centre logo (null) and is then handed to Glide
        // for display.
        Glide.with(mContext).load(CodeUtils.createQRCode(qrodeUrl, CommonUtils.dp2px(mContext, 176.0F),null)).skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.ALL).into(qrcodeImageView);

        downloadLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast throws a ClassCastException if the popup was built with a non-Activity
                // context.
                RxPermissions  rxPermissions = new RxPermissions((Activity) mContext);
                // The permission result arrives asynchronously; true means write access was
                // granted.
                rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) {
                        if (aBoolean) {
                            // The bitmap is re-encoded at the same 176dp size rather than read
                            // back from the image view, so the saved file matches what is shown.
                            Bitmap qrcodeBitmap = CodeUtils.createQRCode(qrodeUrl, CommonUtils.dp2px(mContext, 176.0F),null);
                            DownLoadUtil.downloadBitmapToAlubm((Activity) mContext, qrcodeBitmap, ".png", "二维码保存成功");
                        } else {
                            // When permission is denied, a toast is the only response, and the
                            // popup stays open.
                            ToastUtil.showCenterConnerBlackToast(mContext, 0, "请先开启存储权限");
                        }
                    }
                });
            }
        });

        shareLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // This popup closes first, so the share popup is not stacked on top of it.
                dismiss();
                new XPopup.Builder(mContext)
                        .hasShadowBg(true) // 半透明背景
                        .moveUpToKeyboard(false) // 不随软键盘上移
                        .asCustom(new ShareChannelQrcodePopup(mContext, (Activity) mContext, qrodeUrl))
                        .show();
            }
        });
    }
}
