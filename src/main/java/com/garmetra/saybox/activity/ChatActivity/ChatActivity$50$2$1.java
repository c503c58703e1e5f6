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
class ChatActivity$50$2$1 implements Observer<ResponseBody> {
    final ChatActivity$50$2 this$2;
    final IRongCallback.MediaMessageUploader val$mediaMessageUploader;

    ChatActivity$50$2$1(ChatActivity$50$2 this$2, IRongCallback.MediaMessageUploader mediaMessageUploader) {
        this.this$2 = this$2;
        this.val$mediaMessageUploader = mediaMessageUploader;
    }

    public void onSubscribe(Disposable d) {
    }

    public void onNext(ResponseBody responseBody) {
        try {
            String str = new String(responseBody.bytes());
            if (!"2000".equals(new JSONObject(str).get("code").toString())) {
                val$mediaMessageUploader.error();
                return;
            }
            final QiNiuTokenCallBack bean = new Gson().fromJson(str, QiNiuTokenCallBack.class);
            if (bean.getData() == null || bean.getData().getUploadToken() == null || bean.getData().getVideoUrl() == null
                    || bean.getData().getUploadToken().equals("") || bean.getData().getVideoUrl().equals("")) {
                val$mediaMessageUploader.error();
                return;
            }
            File file = new File(this$2.this$1.val$localImg.replace("file://", ""));
            UploadOptions uploadOptions = new UploadOptions(null, this$2.this$1.val$minetype, true, new UpProgressHandler() {
                @Override
                public void progress(String key, double percent) {
                    val$mediaMessageUploader.update((int) (percent * 100));
                }
            }, null);
            new UploadManager().put(file, bean.getData().getKey(), bean.getData().getUploadToken(), new UpCompletionHandler() {
                @Override
                public void complete(String key, ResponseInfo info, JSONObject response) {
                    if (info.isOK()) {
                        val$mediaMessageUploader.success(Uri.parse(bean.getData().getVideoUrl()));
                    } else {
                        val$mediaMessageUploader.error();
                    }
                }
            }, uploadOptions);
        } catch (JSONException | IOException e) {
            val$mediaMessageUploader.error();
        }
    }

    public void onError(Throwable e) {
        val$mediaMessageUploader.error();
    }

    public void onComplete() {
    }
}
