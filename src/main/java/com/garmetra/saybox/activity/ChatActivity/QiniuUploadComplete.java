/*
 * Ends a QiniuTokenObserver upload: an OK response reports success with the token reply's URL, and
 * anything else reports error.
 */
package com.garmetra.saybox.activity.ChatActivity;

import android.net.Uri;

import com.garmetra.saybox.bean.QiNiuTokenCallBack;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;

import org.json.JSONObject;

class QiniuUploadComplete implements UpCompletionHandler {
    final QiniuTokenObserver outer;
    final QiNiuTokenCallBack bean;

    QiniuUploadComplete(final QiniuTokenObserver outer, final QiNiuTokenCallBack bean) {
        this.outer = outer;
        this.bean = bean;
    }

    @Override
    public void complete(String key, ResponseInfo info, JSONObject response) {
        if (info.isOK()) {
            // The upload's key and response JSON are ignored; the URL was checked to be non-empty
            // before the upload began.
            outer.uploader.success(Uri.parse(bean.getData().getVideoUrl()));
        } else {
            outer.uploader.error();
        }
    }
}
