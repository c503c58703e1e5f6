/*
 * Sends a photo taken in the chat as a RongIM media message and uploads the file through the app's
 * own Qiniu storage. When RongIM attaches the message, this callback asks the backend for an
 * upload token using the signed-in user's token. CapturePhotoQiniuTokenObserver then uploads the
 * file and ends the message through the given uploader, with progress, then either success and the
 * stored URL or an error. The MediaMessageSender passed in supplies the activity, the local file
 * path and the MIME type.
 */
package com.garmetra.saybox.activity.ChatActivity;

import com.garmetra.saybox.http.HeaderConfig;
import com.garmetra.saybox.http.Msg_Interface;
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

/**
 * Uploads a photo taken in the chat to the app's Qiniu storage; CapturePhotoQiniuTokenObserver
 * finishes the uploader with the stored file's URL or an error.
 */
class CapturePhotoUploaderCallback implements IRongCallback.ISendMediaMessageCallbackWithUploader {
    /**
     * Holds the activity, local path and MIME type that this callback and its token observer read
     * through outer.outer.
     */
    final MediaMessageSender outer;

    CapturePhotoUploaderCallback(final MediaMessageSender outer) {
        this.outer = outer;
    }

    @Override
    public void onAttached(final Message message, final IRongCallback.MediaMessageUploader mediaMessageUploader) {
        // The token request runs on the io scheduler and its result is observed on the main
        // thread. The uploader goes to the observer, which must end it with success or error, or
        // the message stays in the sending state.
        RetrofitServiceManager.getInstance().create(Msg_Interface.class)
                .getQiniuToken(HeaderConfig.getInstance().getSystem(),
                        PreferencesUtils.getString(outer.activity, "user_signtoken", ""))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CapturePhotoQiniuTokenObserver(CapturePhotoUploaderCallback.this, mediaMessageUploader));
    }

    /**
     * Progress and outcome go through the uploader only.
     */
    @Override
    public void onSuccess(final Message message) {
    }

    @Override
    public void onProgress(final Message message, final int i) {
    }

    @Override
    public void onError(final Message message, final RongIMClient.ErrorCode errorCode) {
    }

    @Override
    public void onCanceled(final Message message) {
    }
}
