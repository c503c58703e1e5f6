package com.garmetra.saybox.activity.ChatActivity;

import android.net.Uri;

import com.garmetra.saybox.bean.YouCoudParamsCallBack;
import com.upyun.library.listener.UpCompleteListener;

import okhttp3.Response;

/**
 * Ends the RongIM media upload once the UpYun form upload finishes.
 */
class ChatActivity$49$2$3$2 implements UpCompleteListener {
    ChatActivity$49$2$3$2(final ChatActivity$49$2$3 this$3, final YouCoudParamsCallBack bean) {
        this.this$3 = this$3;
        this.bean = bean;
    }

    @Override
    public void onComplete(final boolean isSuccess, final Response response, final Exception e) {
        if (isSuccess) {
            // The URL handed to RongIM comes from the parameter response, not from the upload
            // response. It was checked for null before the upload began.
            this$3.mediaMessageUploader.success(Uri.parse(this.bean.getData().getVideoUrl()));
        } else {
            this$3.mediaMessageUploader.error();
        }
    }

    final ChatActivity$49$2$3 this$3;
    final YouCoudParamsCallBack bean;
}
