/*
 * Handles the upload-parameter reply for storage type 3 and starts an Upyun form upload of the
 * local file. onNext checks the code and the bucket, object name, operator, password and video
 * URL, resolves the file path, builds the form fields and hands everything to UploadEngine with
 * UpyunTypeThreeProgress and UpyunTypeThreeComplete. A rejected reply, a failed read or parse, or
 * a stream error calls uploader.error() at once.
 */
package com.garmetra.saybox.activity.ChatActivity;

import android.net.Uri;

import com.google.gson.Gson;
import com.garmetra.saybox.bean.YouCoudParamsCallBack;
import com.garmetra.saybox.utils.LogUtils.LogUtil;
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

class UpyunTypeThreeObserver implements Observer<ResponseBody> {
    final MediaUploaderCallback outer;
    final IRongCallback.MediaMessageUploader uploader;

    UpyunTypeThreeObserver(final MediaUploaderCallback outer, final IRongCallback.MediaMessageUploader uploader) {
        this.outer = outer;
        this.uploader = uploader;
    }

    @Override
    public void onSubscribe(final Disposable disposable) {
    }

    @Override
    public void onNext(final ResponseBody responseBody) {
        try {
            String str = new String(responseBody.bytes());
            JSONObject object = new JSONObject(str);
            if ("2000".equals(object.get("code").toString())) {
                YouCoudParamsCallBack bean = new Gson().fromJson(str, YouCoudParamsCallBack.class);
                if (bean.getData() != null) {
                    // These five fields are checked only for null, not for emptiness, and the
                    // show-days value is not checked at all.
                    if (bean.getData().getBucketName() != null && bean.getData().getObjectName() != null
                            && bean.getData().getOperator() != null
                            && bean.getData().getPassword() != null && bean.getData().getVideoUrl() != null) {
                        String path = outer.outer.localImg;
                        LogUtil.showLog("图片视频路径66：" + path);
                        if (outer.outer.localImg.contains("content://"))
                            path = ChatActivity.getRealFilePath(outer.outer.activity, Uri.parse(outer.outer.localImg));
                        LogUtil.showLog("图片视频路径77：" + path);
                        File imageFile = new File(path.replace("file://", ""));
                        Map<String, Object> params = new HashMap<>();
                        params.put("bucket", bean.getData().getBucketName());
                        params.put("save-key", bean.getData().getObjectName());
                        // File.length() returns 0 for a missing file, so 0 is sent here rather
                        // than an exception being thrown.
                        params.put("content-length", imageFile.length());
                        params.put("return-url", "httpbin.org/post");
                        // The reply's show-days value is sent as the expiry field, so the stored
                        // file's lifetime follows the server.
                        params.put("x-upyun-meta-ttl", bean.getData().getVideoShowDays());
                        UpProgressListener progressListener = new UpyunTypeThreeProgress(this);
                        UpCompleteListener completeListener = new UpyunTypeThreeComplete(this, bean);
                        // The operator and password from the reply go to the engine with the form,
                        // and the engine then reports through the two listeners.
                        UploadEngine.getInstance().formUpload(imageFile, params, bean.getData().getOperator(), bean.getData().getPassword(),
                                completeListener, progressListener);
                    } else{
                        uploader.error();
                    }
                } else {
                    uploader.error();
                }
            } else {
                uploader.error();
            }
        } catch (JSONException | IOException e) {
            uploader.error();
        }
    }

    @Override
    public void onError(final Throwable throwable) {
        uploader.error();
    }

    @Override
    public void onComplete() {

    }
}
