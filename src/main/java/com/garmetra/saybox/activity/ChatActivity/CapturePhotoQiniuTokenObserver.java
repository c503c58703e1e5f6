/*
 * Handles the server's upload-token reply for a captured photo and, when the reply is usable,
 * starts a Qiniu upload of the local file. onNext parses the body, checks the code, token and URL,
 * then hands the file to UploadManager with a CapturePhotoQiniuUploadProgress and a
 * CapturePhotoQiniuUploadComplete, which report to the Rong uploader later. A rejected reply, a
 * failed read or parse, or a stream error instead calls uploader.error() at once.
 */
package com.garmetra.saybox.activity.ChatActivity;

import com.google.gson.Gson;
import com.garmetra.saybox.bean.QiNiuTokenCallBack;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.rong.imlib.IRongCallback;

import java.io.File;
import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Same token-then-upload flow as QiniuTokenObserver, but owned by CapturePhotoUploaderCallback and
 * using its own progress and completion handlers.
 */
class CapturePhotoQiniuTokenObserver implements Observer<ResponseBody> {
    final CapturePhotoUploaderCallback outer;
    /**
     * Rong's uploader for the pending message; the progress and completion handlers reach it
     * through this field.
     */
    final IRongCallback.MediaMessageUploader uploader;

    CapturePhotoQiniuTokenObserver(final CapturePhotoUploaderCallback outer, final IRongCallback.MediaMessageUploader uploader) {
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
            // get throws JSONException when code is absent, which lands in the catch below;
            // toString lets both a numeric 2000 and the string "2000" match.
            if ("2000".equals(object.get("code").toString())) {
                QiNiuTokenCallBack bean = new Gson().fromJson(str, QiNiuTokenCallBack.class);
                if (bean.getData() != null) {
                    if (bean.getData().getUploadToken() != null && bean.getData().getVideoUrl() != null) {
                        // Both values must be non-null and non-empty, because the token goes to
                        // put and the URL later becomes the sent message's media URI.
                        if (!bean.getData().getUploadToken().equals("") && !bean.getData().getVideoUrl().equals("")) {
                            UploadManager manager = new UploadManager();
                            File imageFile = new File(outer.outer.localImg.replace("file://", ""));
                            UpProgressHandler upProgressHandler = new CapturePhotoQiniuUploadProgress(this);
                            UpCompletionHandler upCompletionHandler = new CapturePhotoQiniuUploadComplete(this, bean);
                            // Takes the MIME type from two levels up, turns on the CRC check and
                            // attaches the progress handler, with no extra params or cancel
                            // signal.
                            UploadOptions uploadOptions = new UploadOptions(null, outer.outer.minetype, true, upProgressHandler, null);
                            manager.put(imageFile, bean.getData().getKey(), bean.getData().getUploadToken(), upCompletionHandler, uploadOptions);
                        } else {
                            uploader.error();
                        }
                    } else {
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
