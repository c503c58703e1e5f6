/*
 * Handles the reply to the Qiniu token request for a group video sent without a thumbnail. It
 * checks for code "2000", parses the body with Gson and requires a non-empty token and video URL.
 * It then uploads the local file asynchronously through UploadManager and reports percent
 * progress. The single uploader is ended by the first failing step or by the completion handler.
 */
package com.garmetra.saybox.activity.ChatActivity;

import android.net.Uri;

import com.google.gson.Gson;
import com.garmetra.saybox.bean.QiNiuTokenCallBack;
import com.qiniu.android.http.ResponseInfo;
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
 * Qiniu path (upload type 1) of a group video without thumbnail: uploads the local file with the
 * returned token and ends the uploader with the video URL, or with error() on any failure.
 */
class GroupVideoNoThumbQiniuTokenObserver implements Observer<ResponseBody> {
    /**
     * The thumbnail target behind this callback supplies the local path and MIME type.
     */
    final GroupVideoNoThumbUploaderCallback outer;
    final IRongCallback.MediaMessageUploader mediaMessageUploader;

    GroupVideoNoThumbQiniuTokenObserver(GroupVideoNoThumbUploaderCallback outer, IRongCallback.MediaMessageUploader mediaMessageUploader) {
        this.outer = outer;
        this.mediaMessageUploader = mediaMessageUploader;
    }

    public void onSubscribe(Disposable d) {
    }

    public void onNext(ResponseBody responseBody) {
        try {
            String str = new String(responseBody.bytes());
            if (!"2000".equals(new JSONObject(str).get("code").toString())) {
                mediaMessageUploader.error();
                return;
            }
            final QiNiuTokenCallBack bean = new Gson().fromJson(str, QiNiuTokenCallBack.class);
            if (bean.getData() == null || bean.getData().getUploadToken() == null || bean.getData().getVideoUrl() == null
                    || bean.getData().getUploadToken().equals("") || bean.getData().getVideoUrl().equals("")) {
                mediaMessageUploader.error();
                return;
            }
            File file = new File(outer.outer.localImg.replace("file://", ""));
            UploadOptions uploadOptions = new UploadOptions(null, outer.outer.minetype, true, new UpProgressHandler() {
                @Override
                public void progress(String key, double percent) {
                    // The fraction is scaled and truncated, so 0.427 becomes 42.
                    mediaMessageUploader.update((int) (percent * 100));
                }
            }, null);
            // The object key comes from the token reply; put returns at once and the outcome
            // arrives in complete().
            new UploadManager().put(file, bean.getData().getKey(), bean.getData().getUploadToken(), new UpCompletionHandler() {
                @Override
                public void complete(String key, ResponseInfo info, JSONObject response) {
                    if (info.isOK()) {
                        // The message gets the server-issued video URL rather than anything from
                        // the upload response.
                        mediaMessageUploader.success(Uri.parse(bean.getData().getVideoUrl()));
                    } else {
                        mediaMessageUploader.error();
                    }
                }
            }, uploadOptions);
        } catch (JSONException | IOException e) {
            // Read or JSON errors also fail the upload.
            mediaMessageUploader.error();
        }
    }

    /**
     * A failed token request fails the upload too.
     */
    public void onError(Throwable e) {
        mediaMessageUploader.error();
    }

    public void onComplete() {
    }
}
