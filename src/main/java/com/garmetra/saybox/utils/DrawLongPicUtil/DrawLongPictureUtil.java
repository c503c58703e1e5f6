/*
 * This subclass fills the shared QR share-picture header for the current user, whose avatar,
 * nickname and gender come from stored preferences and whose number and QR image URL are passed
 * in. Callers set a Listener, then call setData and startDraw; the base class renders, saves and
 * reports the file path back through it.
 */
package com.garmetra.saybox.utils.DrawLongPicUtil;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.garmetra.saybox.R;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;

/**
 * 个人二维码分享图：头像、昵称、性别、说盒号与二维码（地址）
 */
public class DrawLongPictureUtil extends QrLongPictureDrawer {

    private final String qrCodeUrl;
    private final String achatNum;
    private Listener listener;

    public interface Listener {
        /*成功并返回图片路径*/
        void onSuccess(String outPutImagePath);

        /*失败*/
        void onFail();
    }

    public DrawLongPictureUtil(Context context, String qrCodeUrl, String achatNum) {
        super(context);
        this.qrCodeUrl = qrCodeUrl;
        this.achatNum = achatNum;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    void fillHeader() {
        // A missing preference yields an empty string, so Glide gets an empty source and the
        // avatar stays blank.
        Glide.with(context).load(PreferencesUtils.getString(context, "user_avatar", ""))
                .apply(RequestOptions.circleCropTransform()).into(qrcode_avatar);
        // The QR image loads asynchronously from the URL, as the avatar does, and must finish
        // within the base class's wait to appear in the picture.
        Glide.with(context).load(qrCodeUrl).into(qr_code);
        qrcode_name.setText(PreferencesUtils.getString(context, "nick_name", ""));
        // 只有"2"是女
        qrcode_sex.setImageResource(PreferencesUtils.getString(context, "user_sex", "0").equals("2") ? R.mipmap.icon_girl : R.mipmap.icon_boy);
        qrcode_num.setText(achatNum);
    }

    @Override
    void onDrawSuccess(String path) {
        // This runs on the background drawing thread; a listener that updates views must switch
        // threads itself.
        if (listener != null) {
            listener.onSuccess(path);
        }
    }

    @Override
    void onDrawFail() {
        // When no listener is set, failure is silent.
        if (listener != null) {
            listener.onFail();
        }
    }
}
