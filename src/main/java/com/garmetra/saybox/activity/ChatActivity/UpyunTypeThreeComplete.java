/*
 * Ends a UpyunTypeThreeObserver form upload: a true flag reports success with the parameter
 * reply's video URL, and false reports error.
 */
package com.garmetra.saybox.activity.ChatActivity;

import android.net.Uri;

import com.garmetra.saybox.bean.YouCoudParamsCallBack;
import com.upyun.library.listener.UpCompleteListener;

import okhttp3.Response;

class UpyunTypeThreeComplete implements UpCompleteListener {
    final UpyunTypeThreeObserver outer;
    final YouCoudParamsCallBack bean;

    UpyunTypeThreeComplete(final UpyunTypeThreeObserver outer, final YouCoudParamsCallBack bean) {
        this.outer = outer;
        this.bean = bean;
    }

    @Override
    public void onComplete(final boolean b, final Response response, final Exception e) {
        if (b) {
            // The response and exception arguments are not read, so failure detail is dropped.
            outer.uploader.success(Uri.parse(bean.getData().getVideoUrl()));
        } else {
            outer.uploader.error();
        }
    }
}
