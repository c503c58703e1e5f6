/*
 * Finishes the UpYun form upload on the no-thumbnail video path: on success the RongIM uploader
 * gets the fetched videoUrl as the media URI, otherwise the uploader is failed.
 */
package com.garmetra.saybox.activity.ChatActivity;

import android.net.Uri;

import com.garmetra.saybox.bean.YouCoudParamsCallBack;
import com.upyun.library.listener.UpCompleteListener;

import okhttp3.Response;

class PrivateVideoNoThumbUpyunComplete implements UpCompleteListener {
    PrivateVideoNoThumbUpyunComplete(final PrivateVideoNoThumbUpyunParamsObserver outer, final YouCoudParamsCallBack bean) {
        this.outer = outer;
        this.bean = bean;
    }

    @Override
    public void onComplete(final boolean isSuccess, final Response response, final Exception e) {
        if (isSuccess) {
            // videoUrl was already checked for null before the upload began.
            outer.mediaMessageUploader.success(Uri.parse(this.bean.getData().getVideoUrl()));
        } else {
            outer.mediaMessageUploader.error();
        }
    }

    final PrivateVideoNoThumbUpyunParamsObserver outer;
    final YouCoudParamsCallBack bean;
}
