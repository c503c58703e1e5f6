/*
 * This subclass fills the shared QR share-picture header with a group's avatar, name and number,
 * using a QR code bitmap that is already rendered. Callers construct it, set a Listener, then call
 * the base class's setData and startDraw. The base class invokes fillHeader and then reports the
 * saved file path, or a failure, through the listener.
 */
package com.garmetra.saybox.utils.DrawLongPicUtil;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * 群二维码分享图：群头像、群名称、群号与二维码（图片）
 */
public class DrawLongPictureGroupNewUtil extends QrLongPictureDrawer {

    private final Bitmap qrCode;
    private final String groupAvatar;
    private final String groupName;
    private final String groupNumber;
    private Listener listener;

    public interface Listener {
        /*成功并返回图片路径*/
        void onSuccess(String outPutImagePath);

        /*失败*/
        void onFail();
    }

    public DrawLongPictureGroupNewUtil(Context context, Bitmap qrCode, String groupAvatar, String groupName, String groupNumber) {
        super(context);
        this.qrCode = qrCode;
        this.groupAvatar = groupAvatar;
        this.groupName = groupName;
        this.groupNumber = groupNumber;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    void fillHeader() {
        // When the context is an Activity, this runs on the UI thread; the avatar arrives
        // asynchronously through Glide, which is why the base class waits before drawing.
        Glide.with(context).load(groupAvatar).apply(RequestOptions.circleCropTransform()).into(qrcode_avatar);
        qr_code.setImageBitmap(qrCode);
        qrcode_name.setText(groupName);
        qrcode_num.setText(groupNumber);
        // GONE keeps the gender icon out of the measured header, so it takes no space.
        qrcode_sex.setVisibility(View.GONE);
    }

    @Override
    void onDrawSuccess(String path) {
        // This is called on the drawing thread, not the main thread; when no listener is set, the
        // result path is dropped.
        if (listener != null) {
            listener.onSuccess(path);
        }
    }

    @Override
    void onDrawFail() {
        // Failure reaches the listener on the drawing thread as well.
        if (listener != null) {
            listener.onFail();
        }
    }
}
