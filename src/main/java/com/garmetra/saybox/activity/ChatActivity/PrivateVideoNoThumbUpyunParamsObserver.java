/*
 * Takes the UpYun parameter response and either starts a form upload of the local video or fails
 * the RongIM uploader. An upload through UploadEngine.formUpload starts only when the code is
 * "2000" and the data holds a bucket, object name, operator, password and video URL. Its progress
 * and completion go to PrivateVideoNoThumbUpyunProgress and PrivateVideoNoThumbUpyunComplete.
 * Every other case, including read and JSON errors and stream errors, calls error on the uploader.
 */
package com.garmetra.saybox.activity.ChatActivity;

import com.google.gson.Gson;
import com.garmetra.saybox.bean.YouCoudParamsCallBack;
import com.upyun.library.common.UploadEngine;
import com.upyun.library.listener.UpCompleteListener;
import com.upyun.library.listener.UpProgressListener;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.rong.imlib.IRongCallback;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

class PrivateVideoNoThumbUpyunParamsObserver implements Observer<ResponseBody> {
    PrivateVideoNoThumbUpyunParamsObserver(final PrivateVideoNoThumbSendCallback outer, final IRongCallback.MediaMessageUploader mediaMessageUploader) {
        this.outer = outer;
        this.mediaMessageUploader = mediaMessageUploader;
    }

    @Override
    public void onSubscribe(final Disposable d) {
    }

    @Override
    public void onNext(final ResponseBody body) {
        try {
            // bytes() consumes the body, so it is read once, decoded with the platform charset,
            // and the same string serves both the code check and Gson.
            final String jsonStr = new String(body.bytes());
            // The code is compared as text, so both a numeric 2000 and a string "2000" pass.
            if ("2000".equals(new JSONObject(jsonStr).get("code").toString())) {
                final YouCoudParamsCallBack bean = new Gson().fromJson(jsonStr, YouCoudParamsCallBack.class);
                if (bean.getData() != null) {
                    if (bean.getData().getBucketName() != null && bean.getData().getObjectName() != null && bean.getData().getOperator() != null && bean.getData().getPassword() != null && bean.getData().getVideoUrl() != null) {
                        final File file = new File(outer.outer.localImg.replace("file://", ""));
                        final Map<String, Object> params = new HashMap<String, Object>();
                        params.put("bucket", bean.getData().getBucketName());
                        params.put("save-key", bean.getData().getObjectName());
                        // The file size is given in bytes; File.length returns 0 for a missing
                        // file.
                        params.put("content-length", file.length());
                        params.put("return-url", "httpbin.org/post");
                        params.put("x-upyun-meta-ttl", bean.getData().getVideoShowDays());
                        final UpProgressListener upProgressListener = new PrivateVideoNoThumbUpyunProgress(this);
                        final UpCompleteListener upCompleteListener = new PrivateVideoNoThumbUpyunComplete(this, bean);
                        UploadEngine.getInstance().formUpload(file, params, bean.getData().getOperator(), bean.getData().getPassword(), upCompleteListener, upProgressListener);
                    } else {
                        this.mediaMessageUploader.error();
                    }
                } else {
                    this.mediaMessageUploader.error();
                }
            } else {
                this.mediaMessageUploader.error();
            }
        } catch (JSONException | IOException e) {
            this.mediaMessageUploader.error();
        }
    }

    @Override
    public void onError(final Throwable e) {
        this.mediaMessageUploader.error();
    }

    @Override
    public void onComplete() {
    }

    final PrivateVideoNoThumbSendCallback outer;
    final IRongCallback.MediaMessageUploader mediaMessageUploader;
}
