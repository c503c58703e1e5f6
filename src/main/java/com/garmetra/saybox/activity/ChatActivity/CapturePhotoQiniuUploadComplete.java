/*
 * Maps info.isOK() to either success with the token reply's URL or error.
 */
package com.garmetra.saybox.activity.ChatActivity;

import android.net.Uri;

import com.garmetra.saybox.bean.QiNiuTokenCallBack;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;

import org.json.JSONObject;

/**
 * Finishes a CapturePhotoQiniuTokenObserver upload by reporting the outcome to the message
 * uploader.
 */
class CapturePhotoQiniuUploadComplete implements UpCompletionHandler {
    final CapturePhotoQiniuTokenObserver outer;
    final QiNiuTokenCallBack bean;

    CapturePhotoQiniuUploadComplete(final CapturePhotoQiniuTokenObserver outer, final QiNiuTokenCallBack bean) {
        this.outer = outer;
        this.bean = bean;
    }

    @Override
    public void complete(String key, ResponseInfo info, JSONObject response) {
        if (info.isOK()) {
            // The URI comes from the token reply checked before the upload began, not from the key
            // or response JSON, which are both ignored.
            outer.uploader.success(Uri.parse(bean.getData().getVideoUrl()));
        } else {
            outer.uploader.error();
        }
    }
}
