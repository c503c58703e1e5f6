/*
 * Sends media messages through Rong with a custom uploader: when Rong attaches a message,
 * onAttached picks a storage backend from the stored uploadvideo_type and starts a token or
 * parameter request on the io scheduler. The matching observer, delivered on the main thread, then
 * uploads the file and reports to the MediaMessageUploader. The other Rong callbacks are empty, so
 * progress and results reach the UI only through that uploader.
 */
package com.garmetra.saybox.activity.ChatActivity;

import com.garmetra.saybox.http.HeaderConfig;
import com.garmetra.saybox.http.Msg_Interface;
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager;
import com.garmetra.saybox.utils.LogUtils.LogUtil;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

class MediaUploaderCallback implements IRongCallback.ISendMediaMessageCallbackWithUploader {
    final MediaMessageSender outer;

    MediaUploaderCallback(final MediaMessageSender outer) {
        this.outer = outer;
    }

    @Override
    public void onAttached(final Message message, final IRongCallback.MediaMessageUploader mediaMessageUploader) {
        // The type is read with a default of 3, so an unset preference takes the third branch.
        LogUtil.showLog("图片视频路径55：" + PreferencesUtils.getInt(outer.activity, "uploadvideo_type", 3));
        // 获取上传token
        if (PreferencesUtils.getInt(outer.activity, "uploadvideo_type", 3) == 1) {
            // Type 1 requests a Qiniu token, sent with the stored user_signtoken.
            RetrofitServiceManager.getInstance().create(Msg_Interface.class)
                    .getQiniuToken(HeaderConfig.getInstance().getSystem(),
                            PreferencesUtils.getString(outer.activity, "user_signtoken", ""))
                    .subscribeOn(Schedulers.io())//请求在新的线程中执行
                    .observeOn(AndroidSchedulers.mainThread())//最终在主线程中更新UI
                    .subscribe(new QiniuTokenObserver(MediaUploaderCallback.this, mediaMessageUploader));
        } else if (PreferencesUtils.getInt(outer.activity, "uploadvideo_type", 3) == 2) {
            // Types 2 and 3 send the same parameter request and differ only in the observer that
            // handles the reply.
            RetrofitServiceManager.getInstance().create(Msg_Interface.class)
                    .getYouCloudParams(HeaderConfig.getInstance().getSystem(),
                            PreferencesUtils.getString(outer.activity, "user_signtoken", ""))
                    .subscribeOn(Schedulers.io())//请求在新的线程中执行
                    .observeOn(AndroidSchedulers.mainThread())//最终在主线程中更新UI
                    .subscribe(new UpyunTypeTwoObserver(MediaUploaderCallback.this, mediaMessageUploader));
        } else if (PreferencesUtils.getInt(outer.activity, "uploadvideo_type", 3) == 3) {
            // A value other than 1, 2 or 3 starts no request, so the uploader receives neither
            // success nor error.
            RetrofitServiceManager.getInstance().create(Msg_Interface.class)
                    .getYouCloudParams(HeaderConfig.getInstance().getSystem(),
                            PreferencesUtils.getString(outer.activity, "user_signtoken", ""))
                    .subscribeOn(Schedulers.io())//请求在新的线程中执行
                    .observeOn(AndroidSchedulers.mainThread())//最终在主线程中更新UI
                    .subscribe(new UpyunTypeThreeObserver(MediaUploaderCallback.this, mediaMessageUploader));
        }
    }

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
