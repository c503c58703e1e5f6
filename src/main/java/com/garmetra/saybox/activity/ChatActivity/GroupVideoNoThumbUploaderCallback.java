/*
 * Lets RongIM send a group video that has no thumbnail by performing the upload itself when the
 * media message is attached. onAttached compares "uploadvideo_type" with 1, 2 and 3, reading the
 * preference again for each comparison. It requests upload credentials with the stored
 * "user_signtoken" on an IO thread, observed on the main thread. The reply handler then uploads
 * the file from the enclosing GroupVideoThumbTarget and ends the given MediaMessageUploader, so
 * the message is completed with a remote video URL or marked failed. Progress percentages go to
 * the same uploader.
 */
package com.garmetra.saybox.activity.ChatActivity;

import android.net.Uri;

import com.google.gson.Gson;
import com.garmetra.saybox.bean.YouCoudParamsCallBack;
import com.garmetra.saybox.http.HeaderConfig;
import com.garmetra.saybox.http.Msg_Interface;
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager;
import com.garmetra.saybox.utils.LogUtils.LogUtil;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;
import com.upyun.library.common.UploadEngine;
import com.upyun.library.listener.UpCompleteListener;
import com.upyun.library.listener.UpProgressListener;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uploads the video file when RongIM attaches the media message. The stored "uploadvideo_type"
 * (default 3) picks the path. Each branch ends in error() on failure or success(videoUrl) on a
 * completed upload.
 */
class GroupVideoNoThumbUploaderCallback implements IRongCallback.ISendMediaMessageCallbackWithUploader {
    /**
     * Supplies the activity for preferences and path resolution, and the local video path in
     * localImg.
     */
    final GroupVideoThumbTarget outer;

    /**
     * These outcome callbacks do nothing. Upload state goes through the uploader given to
     * onAttached.
     */
    public void onSuccess(io.rong.imlib.model.Message message) {
    }

    /**
     * Failures are reported through mediaMessageUploader.error() in this class, not through this
     * method.
     */
    public void onError(io.rong.imlib.model.Message message, RongIMClient.ErrorCode errorCode) {
    }

    /**
     * Progress is sent through update() on the uploader instead.
     */
    public void onProgress(io.rong.imlib.model.Message message, int i) {
    }

    public void onCanceled(io.rong.imlib.model.Message message) {
    }

    /**
     * Created in the thumbnail target's failure path, after videotumbnail has been set to empty.
     */
    GroupVideoNoThumbUploaderCallback(GroupVideoThumbTarget outer) {
        this.outer = outer;
    }

    /**
     * If the stored type is not 1, 2 or 3, no request is made and the uploader is never called.
     */
    public void onAttached(final io.rong.imlib.model.Message message, final IRongCallback.MediaMessageUploader mediaMessageUploader) {
        // Type 1 fetches a token and hands the upload to GroupVideoNoThumbQiniuTokenObserver.
        if (PreferencesUtils.getInt(this.outer.activity, "uploadvideo_type", 3) == 1) {
            // The stored sign token is sent with the system header; if none is stored, an empty
            // string goes out. The observer gets this object to reach the target's path and MIME
            // type.
            RetrofitServiceManager.getInstance().create(Msg_Interface.class).getQiniuToken(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(this.outer.activity, "user_signtoken", "")).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new GroupVideoNoThumbQiniuTokenObserver(this, mediaMessageUploader));
        } else if (PreferencesUtils.getInt(this.outer.activity, "uploadvideo_type", 3) == 2) {
            // Types 2 and 3 run the same code. Each fetches form-upload parameters and then
            // uploads through the UpYun UploadEngine.
            RetrofitServiceManager.getInstance().create(Msg_Interface.class).getYouCloudParams(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(this.outer.activity, "user_signtoken", "")).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ResponseBody>() {
                // The subscription is not kept, so this request is never disposed from here.
                public void onSubscribe(Disposable disposable) {
                }

                public void onNext(ResponseBody responseBody) {
                    try {
                        // bytes() reads the whole body into memory, and new String decodes it with
                        // the platform default charset.
                        String datastr = new String(responseBody.bytes());
                        // Only code "2000" proceeds. Any other code, a body that can't be read, or
                        // a missing "code" field ends in error().
                        if ("2000".equals(new JSONObject(datastr).get("code").toString())) {
                            // The same text is parsed twice: JSONObject only checks the code, Gson
                            // fills the typed fields.
                            final YouCoudParamsCallBack youCoudParamsCallBack = new Gson().fromJson(datastr, YouCoudParamsCallBack.class);
                            if (youCoudParamsCallBack.getData() != null) {
                                // All five fields are required. If any is null, the upload stops
                                // before the file is touched.
                                if (youCoudParamsCallBack.getData().getBucketName() == null || youCoudParamsCallBack.getData().getObjectName() == null || youCoudParamsCallBack.getData().getOperator() == null || youCoudParamsCallBack.getData().getPassword() == null || youCoudParamsCallBack.getData().getVideoUrl() == null) {
                                    mediaMessageUploader.error();
                                    return;
                                }
                                // localImg is either a file path or a content URI; only the latter
                                // is resolved to a real file path, since File cannot open a
                                // content URI string.
                                String filePath = GroupVideoNoThumbUploaderCallback.this.outer.localImg;
                                if (GroupVideoNoThumbUploaderCallback.this.outer.localImg.contains("content://")) {
                                    filePath = ChatActivity.getRealFilePath(GroupVideoNoThumbUploaderCallback.this.outer.activity, Uri.parse(GroupVideoNoThumbUploaderCallback.this.outer.localImg));
                                }
                                File file = new File(filePath);
                                // Form fields for the UpYun upload: bucket, save key, size, a
                                // return URL and a TTL metadata header.
                                Map<String, Object> params = new HashMap();
                                params.put("bucket", youCoudParamsCallBack.getData().getBucketName());
                                params.put("save-key", youCoudParamsCallBack.getData().getObjectName());
                                // Taken from the resolved file. File.length() gives 0 if the file
                                // does not exist.
                                params.put("content-length", file.length());
                                // The same fixed return-url is sent with every upload.
                                params.put("return-url", "httpbin.org/post");
                                // The display-days value from the reply goes in as given; it is
                                // not among the five fields checked above.
                                params.put("x-upyun-meta-ttl", youCoudParamsCallBack.getData().getVideoShowDays());
                                // Called once with the outcome; the response and exception it
                                // receives are not read.
                                UpCompleteListener completeListener = new UpCompleteListener() {
                                    public void onComplete(boolean isSuccess, Response result, Exception error) {
                                        if (isSuccess) {
                                            // On success, the message gets the server-provided
                                            // video URL, not anything taken from the upload
                                            // response.
                                            mediaMessageUploader.success(Uri.parse(youCoudParamsCallBack.getData().getVideoUrl()));
                                            return;
                                        }
                                        mediaMessageUploader.error();
                                    }
                                };
                                // Operator and password from the reply sign the form upload; the
                                // call returns without waiting for it.
                                UploadEngine.getInstance().formUpload(file, params, youCoudParamsCallBack.getData().getOperator(), youCoudParamsCallBack.getData().getPassword(), completeListener, new UpProgressListener() {
                                    public void onRequestProgress(long bytesWrite, long contentLength) {
                                        // The percentage is truncated. For example, 512 of 2048
                                        // bytes gives 512/2048*100 = 25.
                                        int realPercents = (int) (bytesWrite * 1.0f / contentLength * 100.0f);
                                        LogUtil.showLog("图片视频路径99:" + realPercents + "%");
                                        // If contentLength is 0, the float division gives NaN or
                                        // infinity, which cast to 0 or Integer.MAX_VALUE.
                                        mediaMessageUploader.update(realPercents);
                                    }
                                });
                                // Returning here means the error() calls below run only when a
                                // step above failed.
                                return;
                            }
                            // A "2000" reply with no data object still fails the upload.
                            mediaMessageUploader.error();
                            return;
                        }
                        // Reached for any code other than "2000".
                        mediaMessageUploader.error();
                    } catch (JSONException e) {
                        mediaMessageUploader.error();
                    } catch (IOException e2) {
                        mediaMessageUploader.error();
                    }
                }

                // A failed parameter request also counts as a failed upload.
                public void onError(Throwable e) {
                    mediaMessageUploader.error();
                }

                // Nothing is done here; every outcome is settled in onNext or onError.
                public void onComplete() {
                }
            });
        } else if (PreferencesUtils.getInt(this.outer.activity, "uploadvideo_type", 3) == 3) {
            // Type 3 is also the value used when nothing is stored, so it is the default path. Its
            // steps match type 2 line for line.
            RetrofitServiceManager.getInstance().create(Msg_Interface.class).getYouCloudParams(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(this.outer.activity, "user_signtoken", "")).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ResponseBody>() {
                // As in type 2, the subscription is not kept.
                public void onSubscribe(Disposable disposable) {
                }

                public void onNext(ResponseBody responseBody) {
                    try {
                        // The body can be read only once, so it is held as a string for both
                        // parsers.
                        String datastr = new String(responseBody.bytes());
                        if ("2000".equals(new JSONObject(datastr).get("code").toString())) {
                            final YouCoudParamsCallBack youCoudParamsCallBack = new Gson().fromJson(datastr, YouCoudParamsCallBack.class);
                            if (youCoudParamsCallBack.getData() != null) {
                                // The TTL source, getVideoShowDays, is not required here either.
                                if (youCoudParamsCallBack.getData().getBucketName() == null || youCoudParamsCallBack.getData().getObjectName() == null || youCoudParamsCallBack.getData().getOperator() == null || youCoudParamsCallBack.getData().getPassword() == null || youCoudParamsCallBack.getData().getVideoUrl() == null) {
                                    mediaMessageUploader.error();
                                    return;
                                }
                                // The path is read from the target only after the reply arrives.
                                String filePath = GroupVideoNoThumbUploaderCallback.this.outer.localImg;
                                if (GroupVideoNoThumbUploaderCallback.this.outer.localImg.contains("content://")) {
                                    // A content URI is turned into a real file path through the
                                    // activity before the File is built.
                                    filePath = ChatActivity.getRealFilePath(GroupVideoNoThumbUploaderCallback.this.outer.activity, Uri.parse(GroupVideoNoThumbUploaderCallback.this.outer.localImg));
                                }
                                File file = new File(filePath);
                                Map<String, Object> params = new HashMap();
                                params.put("bucket", youCoudParamsCallBack.getData().getBucketName());
                                params.put("save-key", youCoudParamsCallBack.getData().getObjectName());
                                // The declared size is the file length right before upload; a
                                // 2048-byte video sends 2048.
                                params.put("content-length", file.length());
                                params.put("return-url", "httpbin.org/post");
                                params.put("x-upyun-meta-ttl", youCoudParamsCallBack.getData().getVideoShowDays());
                                // Fires once; on failure only error() is called, with no retry.
                                UpCompleteListener completeListener = new UpCompleteListener() {
                                    public void onComplete(boolean isSuccess, Response result, Exception error) {
                                        if (isSuccess) {
                                            // The URL comes from this branch's own reply, captured
                                            // as final by the listener.
                                            mediaMessageUploader.success(Uri.parse(youCoudParamsCallBack.getData().getVideoUrl()));
                                            return;
                                        }
                                        mediaMessageUploader.error();
                                    }
                                };
                                // Starts the form upload and returns; progress and completion
                                // arrive through the two listeners.
                                UploadEngine.getInstance().formUpload(file, params, youCoudParamsCallBack.getData().getOperator(), youCoudParamsCallBack.getData().getPassword(), completeListener, new UpProgressListener() {
                                    public void onRequestProgress(long bytesWrite, long contentLength) {
                                        // Same arithmetic as the type 2 branch: 1536 of 2048 bytes
                                        // gives 75.
                                        int realPercents = (int) (bytesWrite * 1.0f / contentLength * 100.0f);
                                        LogUtil.showLog("图片视频路径99:" + realPercents + "%");
                                        // Each progress event is passed on at once, without
                                        // checking for repeated values.
                                        mediaMessageUploader.update(realPercents);
                                    }
                                });
                                return;
                            }
                            // No data object in a "2000" reply.
                            mediaMessageUploader.error();
                            return;
                        }
                        // Any code other than "2000" ends here.
                        mediaMessageUploader.error();
                    } catch (JSONException e) {
                        // Thrown for unparsable text or a missing "code" field.
                        mediaMessageUploader.error();
                    } catch (IOException e2) {
                        // Thrown when the body cannot be read.
                        mediaMessageUploader.error();
                    }
                }

                public void onError(Throwable e) {
                    // A failed parameter request fails the upload, as in type 2.
                    mediaMessageUploader.error();
                }

                // Outcomes are settled in onNext or onError, so this stays empty.
                public void onComplete() {
                }
            });
        }
    }
}
