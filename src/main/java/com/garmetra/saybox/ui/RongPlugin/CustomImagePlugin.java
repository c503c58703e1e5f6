/*
 * Adds an image button to the RongCloud chat input extension. Once storage and camera permissions
 * are granted, the button opens a multi-select picker and sends each picked file to the current
 * conversation. GIFs and other images go out through RongIM.sendImageMessage, and videos go
 * through uploadVideoToQiniu. That method loads a video frame with Glide, builds a
 * CustomSightMsgSend and passes it to sendMediaMessage with an uploader callback. In onAttached,
 * the stored "uploadvideo_type" value decides whether a Qiniu token or UpYun form parameters are
 * fetched from the app server, and the file upload reports progress, success or error back to
 * RongIM. mcontext is set only in obtainDrawable, and the later steps read it, so that call has to
 * come first.
 */
package com.garmetra.saybox.ui.RongPlugin;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupAnimation;
import com.garmetra.saybox.bean.QiNiuTokenCallBack;
import com.garmetra.saybox.bean.YouCoudParamsCallBack;
import com.garmetra.saybox.common.AppManager;
import com.garmetra.saybox.http.HeaderConfig;
import com.garmetra.saybox.http.Msg_Interface;
import com.garmetra.saybox.ui.RongMessage.CustomSightMsgSend;
import com.garmetra.saybox.utils.CommonUtils;
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager;
import com.garmetra.saybox.utils.LogUtils.LogUtil;
import com.garmetra.saybox.utils.PicCropUtils.WXImgPickerPresenter;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;
import com.garmetra.saybox.utils.UmengUtils;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.upyun.library.common.UploadEngine;
import com.upyun.library.listener.UpCompleteListener;
import com.upyun.library.listener.UpProgressListener;
import com.ypx.imagepicker.ImagePicker;
import com.ypx.imagepicker.bean.ImageItem;
import com.ypx.imagepicker.bean.MimeType;
import com.ypx.imagepicker.data.OnImagePickCompleteListener;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import io.rong.imkit.RongExtension;
import io.rong.imkit.RongIM;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.GIFMessage;
import io.rong.message.ImageMessage;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The extension asks this IPluginModule for an icon and a title and forwards clicks to it. One
 * instance keeps a Context and the last thumbnail string in fields, and callbacks from the picker,
 * Glide and the network read those fields back later.
 */
public class CustomImagePlugin implements IPluginModule {

    /**
     * Holds the Context passed to obtainDrawable. It is read by the picker's failure toast,
     * getSandboxPath, Glide.with and every PreferencesUtils lookup in the upload flow.
     */
    Context mcontext;
    /**
     * Each call to obtainDrawable replaces this with a new XPopup loading view bound to that
     * call's Context.
     */
    private BasePopupView loadingPopup;
    /**
     * Holds the string form of the compressed video thumbnail. It starts empty, is overwritten
     * after each successful frame load and is reset to empty in onLoadFailed. Each of those paths
     * copies it into the message's thumbUri right after setting it.
     */
    private String base64pic = "";

    @Override
    public Drawable obtainDrawable(Context context) {
        // This is the only assignment of mcontext, so the video path and the picker's error toast
        // depend on this method having run at least once.
        mcontext = context;
        // NoAnimation makes the loading popup appear without a transition, and the Chinese text is
        // the message it would display.
        loadingPopup = new XPopup.Builder(context).popupAnimation(PopupAnimation.NoAnimation).asLoading("正在加载中");
        // ContextCompat picks the getDrawable variant that suits the device's API level, so the
        // icon resolves the same way on old and new releases.
        return ContextCompat.getDrawable(context, com.garmetra.saybox.R.drawable.rc_ext_plugin_image);

    }

    @Override
    public String obtainTitle(Context context) {
        // The returned text is the label paired with the icon from obtainDrawable for this plugin.
        return "图片";
    }

    @Override
    public void onClick(Fragment currentFragment, final RongExtension extension) {
        // If there is no top activity, nothing can host the permission request or the picker, so
        // the click does nothing at all.
        if (CommonUtils.getTopActivity() != null) {
            // RxPermissions asks for both permissions in one request and emits a single Boolean.
            // The Boolean is true only when every requested permission is granted, so denying
            // either one leads to the toast branch.
            new RxPermissions(CommonUtils.getTopActivity()).request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA).subscribe(new Consumer<Boolean>() {
                @Override
                public void accept(Boolean granted) {
                    if (!granted) {
                        // The toast says that storage and camera access are both needed to pick or
                        // shoot photos. No picker opens, so the user has to tap the button again
                        // after granting access.
                        CommonUtils.comToast(AppManager.AppManager.currentActivity(), "图片选择需要读写手机存储和拍照权限哦，否则无法选择相册图片或拍照哦");
                    } else {
                        // The default setup allows up to 9 items of any MIME type, so images, GIFs
                        // and videos can be chosen together in one pass.
                        int maxCount = 9;
                        Set<MimeType> mimeTypes = MimeType.ofAll();
                        // this target only accepts a single still image
                        if (extension.getTargetId().equals("a25")) {
                            mimeTypes = MimeType.ofImage();
                            // With maxCount set to 1, the loop in the listener runs at most once
                            // for this target. The GIF early return further down therefore cannot
                            // drop any other selected item.
                            maxCount = 1;
                        }
                        try {
                            Build.BRAND.toLowerCase();
                            // The picker shows a 4-column grid with a camera tile, is capped at
                            // maxCount and is limited to mimeTypes. It is launched on AppManager's
                            // current activity and reports the selection through the anonymous
                            // listener.
                            ImagePicker.withMulti(new WXImgPickerPresenter())
                                    .mimeTypes(mimeTypes)
                                    .setColumnCount(4)
                                    .showCamera(true)
                                    .setSelectMode(1)
                                    .setMaxCount(maxCount)
                                    .setVideoSinglePick(false)
                                    .setOriginal(true)
                                    .setDefaultOriginal(false)
                                    .pick(AppManager.AppManager.currentActivity(), new OnImagePickCompleteListener() {
                                        @Override
                                        public void onImagePickComplete(ArrayList<ImageItem> items) {
                                            // An empty selection skips the loop and sends nothing.
                                            if (items.size() > 0) {
                                                for (int i = 0; i < items.size(); i++) {
                                                    // Items whose path is null or an empty string are
                                                    // skipped without a message, and the loop moves on
                                                    // to the next item.
                                                    if (items.get(i).getPath() != null && !items.get(i).getPath().equals("")) {
                                                        // The MIME type picks the message kind: exactly
                                                        // image/gif gives a GIFMessage, any type containing
                                                        // video/ goes to the upload path, and every other
                                                        // type is sent as a plain image. equals is called on
                                                        // the type directly, so each item needs a non-null
                                                        // MIME type.
                                                        if (items.get(i).getMimeType().equals("image/gif")) {
                                                            if (extension.getTargetId().equals("a25")) {
                                                                CommonUtils.comToast(AppManager.AppManager.currentActivity(), "暂不支持发送GIF");
                                                                // return leaves onImagePickComplete entirely, not
                                                                // just this iteration. With this target's
                                                                // single-pick limit, the GIF is the only item
                                                                // anyway.
                                                                return;
                                                            }
                                                            GIFMessage message = GIFMessage.obtain(Uri.parse("file://" + items.get(i).getPath()));
                                                            // Addresses the content to the extension's current
                                                            // target id and conversation type, giving the
                                                            // Message form that sendImageMessage accepts.
                                                            io.rong.imlib.model.Message wrapperMessage = io.rong.imlib.model.Message.obtain(extension.getTargetId(), extension.getConversationType(), message);
                                                            // The two strings are the push content and push data
                                                            // for this send. Of the four callbacks, only onError
                                                            // has a body, so a successful send gives no extra
                                                            // feedback here.
                                                            RongIM.getInstance().sendImageMessage(wrapperMessage, "[动画表情]", "[动画表情]", new RongIMClient.SendImageMessageCallback() {
                                                                @Override
                                                                public void onAttached(io.rong.imlib.model.Message message) {

                                                                }

                                                                @Override
                                                                public void onSuccess(io.rong.imlib.model.Message message) {

                                                                }

                                                                @Override
                                                                public void onError(io.rong.imlib.model.Message message, RongIMClient.ErrorCode errorCode) {
                                                                    // The null check stops a missing code from throwing.
                                                                    // When a code is present, its int value is shown
                                                                    // through + "" as bare decimal text.
                                                                    if (errorCode != null) {
                                                                        CommonUtils.comToast(AppManager.AppManager.currentActivity(), errorCode.getValue() + "");
                                                                    }
                                                                }

                                                                @Override
                                                                public void onProgress(io.rong.imlib.model.Message message, int i) {

                                                                }
                                                            });
                                                        } else if (items.get(i).getMimeType().contains("video/")) {
                                                            // UmengUtils.video_send gets one label chosen by
                                                            // whether the conversation type is GROUP and a fixed
                                                            // second label for the album source, before any
                                                            // upload work begins.
                                                            UmengUtils.video_send(extension.getConversationType() == Conversation.ConversationType.GROUP ? "群聊" : "单聊", "相册");
                                                            // The path is passed with any file prefix still
                                                            // attached, and the video's frame Uri serves as the
                                                            // thumbnail source. The duration is turned into an
                                                            // int through its decimal text, so 65400 arrives as
                                                            // 65400 and is later divided by 1000.
                                                            uploadVideoToQiniu(items.get(i).path, items.get(i).getVideoImageUri(), Integer.parseInt(items.get(i).duration + ""), extension.getConversationType(), extension.getTargetId(), items.get(i).getMimeType());
                                                        } else {
                                                            // ImageMessage.obtain takes a thumbnail Uri and a
                                                            // local Uri, and both are set to the same picked
                                                            // file.
                                                            ImageMessage message = ImageMessage.obtain(Uri.parse("file://" + items.get(i).getPath()), Uri.parse("file://" + items.get(i).getPath()));
                                                            io.rong.imlib.model.Message wrapperMessage = io.rong.imlib.model.Message.obtain(extension.getTargetId(), extension.getConversationType(), message);
                                                            // Uses different push text from the GIF branch. As
                                                            // in that branch, only a failed send produces any
                                                            // feedback for the user.
                                                            RongIM.getInstance().sendImageMessage(wrapperMessage, "[图片消息]", "[图片消息]", new RongIMClient.SendImageMessageCallback() {
                                                                @Override
                                                                public void onAttached(io.rong.imlib.model.Message message) {

                                                                }

                                                                @Override
                                                                public void onSuccess(io.rong.imlib.model.Message message) {

                                                                }

                                                                @Override
                                                                public void onError(io.rong.imlib.model.Message message, RongIMClient.ErrorCode errorCode) {
                                                                    if (errorCode != null) {
                                                                        CommonUtils.comToast(AppManager.AppManager.currentActivity(), errorCode.getValue() + "");
                                                                    }
                                                                }

                                                                @Override
                                                                public void onProgress(io.rong.imlib.model.Message message, int i) {

                                                                }
                                                            });
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    });
                        } catch (Exception e) {
                            // Catches exceptions thrown while the picker is being configured and
                            // launched. The listener body runs later when the picker calls it, so
                            // its exceptions do not reach this catch.
                            Toast.makeText(mcontext, "图片过大,无法编辑", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
        }

    }

    /**
     * Left empty because the picker in onClick reports its selection through its listener, not
     * through this hook.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    // 获取SD卡上沙盒目录
    private String getSandboxPath() {
        // With an empty type, getExternalFilesDir returns the app's own external files root. Paths
        // under it belong to this app alone.
        File file = mcontext.getExternalFilesDir("");
        File path = new File(file.getAbsolutePath(), "Sandbox");
        if (!path.exists()) {
            // mkdirs also creates any missing parent folders, so the call covers a fresh install
            // where none of the path exists yet.
            path.mkdirs();
        }
        // The trailing separator lets callers add a file name directly. For example, the root's
        // Sandbox folder plus clip.mp4 gives a full file path without another separator.
        return path.getAbsolutePath() + File.separator;
    }


    // Sends the video as a sight message with a Base64 thumbnail; the file itself goes to the storage chosen by "uploadvideo_type"
    private void uploadVideoToQiniu(final String localImg, String ImgUri, final int duration, final Conversation.ConversationType conversationType, final String targetId, final String minetype) {
        LogUtil.showLog("聊天视频上传(华为手机)");
        // The file prefix is stripped so Glide gets a plain path to decode as a Bitmap. Glide then
        // calls either onResourceReady or onLoadFailed, and each of them builds and sends the
        // message, so the send waits for the thumbnail attempt to finish.
        Glide.with(mcontext).asBitmap().load(ImgUri.replace("file://", "")).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                if (resource != null) {
                    // compressMatrix runs before the conversion, so the stored string encodes the
                    // reduced bitmap rather than the full decoded frame.
                    base64pic = CommonUtils.bitmapToString(CommonUtils.compressMatrix(resource));
                }
                // The size comes from the video file itself, with any file prefix removed, and is
                // stored on the message as videoSize.
                long videoSize = CommonUtils.getFileSize(new File(localImg.replace("file://", "")));
                final CustomSightMsgSend message = new CustomSightMsgSend();
                message.setThumbUri(base64pic);
                // The duration is divided by 1000 into whole seconds, with a floor of 1. For
                // example, 800 gives 0 and is raised to 1, while 65400 gives 65 because integer
                // division drops the remainder.
                if (duration / 1000 < 1) {
                    message.setDuration(1);
                } else {
                    message.setDuration(duration / 1000);
                }
                // The media URL starts as the local path. The uploader's success call later
                // supplies the remote address, and until then the message points at the device
                // file.
                message.setMediaUrl(Uri.parse(localImg.replace("file://", "")));
                message.setLocalPath(Uri.parse(localImg.replace("file://", "")));
                message.setVideoSize(videoSize);
                final io.rong.imlib.model.Message wrapperMessage = io.rong.imlib.model.Message.obtain(targetId, conversationType, message);
                // sendMediaMessage with an uploader callback hands control to onAttached, then
                // waits for this code to report update, success or error on the
                // MediaMessageUploader. Push content and push data are null here.
                RongIM.getInstance().sendMediaMessage(wrapperMessage, null, null, new IRongCallback.ISendMediaMessageCallbackWithUploader() {
                    @Override
                    public void onAttached(final io.rong.imlib.model.Message message, final IRongCallback.MediaMessageUploader mediaMessageUploader) {
                        // The preference is read again at each check, and it defaults to 3 when
                        // unset. A value of 1 takes the Qiniu token route, 2 and 3 fetch UpYun
                        // form parameters, and any other value matches no branch, so the uploader
                        // gets no call.
                        if (PreferencesUtils.getInt(mcontext, "uploadvideo_type", 3) == 1) {
                            // The request carries the system header value and the stored user sign
                            // token. It runs on the io scheduler and its results come back on the
                            // main thread, where the uploader is driven.
                            RetrofitServiceManager.getInstance()
                                    .create(Msg_Interface.class)
                                    .getQiniuToken(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(mcontext, "user_signtoken", ""))
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Observer<ResponseBody>() {
                                        @Override
                                        public void onSubscribe(Disposable d) {

                                        }

                                        @Override
                                        public void onNext(ResponseBody bs) {
                                            try {
                                                // Reads the whole body as a String in the platform
                                                // default charset. The text is parsed once as a
                                                // JSONObject for the status check and again with
                                                // Gson for the typed fields.
                                                String result = new String(bs.bytes());
                                                JSONObject jsonObject = new JSONObject(result);
                                                // Only the text 2000 in the code field counts as
                                                // success. If the code field is missing, get throws
                                                // JSONException, which reaches the catch and reports
                                                // an error.
                                                if ("2000".equals(jsonObject.get("code").toString())) {
                                                    // backcall is final because the completion handler
                                                    // reads its video URL after the upload has finished.
                                                    final QiNiuTokenCallBack backcall = new Gson().fromJson(result, QiNiuTokenCallBack.class);
                                                    if (backcall.getData() != null) {
                                                        // The token and the video URL must both be non-null
                                                        // and non-empty. The object key is passed on exactly
                                                        // as the server returned it.
                                                        if (backcall.getData().getUploadToken() != null && backcall.getData().getVideoUrl() != null) {
                                                            if (!backcall.getData().getUploadToken().equals("") && !backcall.getData().getVideoUrl().equals("")) {
                                                                UploadManager uploadManager = new UploadManager();
                                                                // Uploads the local file under the server-chosen key
                                                                // using that token. On success the handler reports
                                                                // the server's video URL, not anything taken from
                                                                // the upload response.
                                                                uploadManager.put(new File(localImg.replace("file://", "")), backcall.getData().getKey(), backcall.getData().getUploadToken(), new UpCompletionHandler() {
                                                                    @Override
                                                                    public void complete(String s, ResponseInfo responseInfo, JSONObject jsonObject) {
                                                                        // isOK alone decides the outcome, and the response
                                                                        // JSON passed to complete is never read.
                                                                        if (responseInfo.isOK()) {
                                                                            mediaMessageUploader.success(Uri.parse(backcall.getData().getVideoUrl()));
                                                                        } else {
                                                                            mediaMessageUploader.error();
                                                                        }
                                                                    }
                                                                }, new UploadOptions(null, minetype, true, new UpProgressHandler() {
                                                                    @Override
                                                                    public void progress(String s, double percent) {
                                                                        // percent runs from 0 to 1 and is scaled to whole
                                                                        // percent. For example, 0.427 becomes 42.7 and the
                                                                        // int cast truncates it to 42.
                                                                        mediaMessageUploader.update((int) (percent * 100));
                                                                    }
                                                                }, null));
                                                            } else {
                                                                // Every failed check, here and in the next few else
                                                                // branches, reports error. The message is then
                                                                // marked as failed instead of waiting with no
                                                                // outcome.
                                                                mediaMessageUploader.error();
                                                            }
                                                        } else {
                                                            mediaMessageUploader.error();
                                                        }
                                                    } else {
                                                        mediaMessageUploader.error();
                                                    }
                                                } else {
                                                    mediaMessageUploader.error();
                                                }
                                            } catch (JSONException | IOException e) {
                                                // An unreadable body or malformed JSON also ends in
                                                // error on the uploader.
                                                mediaMessageUploader.error();
                                            }
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            // A network or HTTP failure of the token request ends
                                            // the same way, and no upload is attempted.
                                            mediaMessageUploader.error();
                                        }

                                        @Override
                                        public void onComplete() {

                                        }
                                    });
                        } else if (PreferencesUtils.getInt(mcontext, "uploadvideo_type", 3) == 2) {
                            // A value of 2 asks the server for UpYun form parameters instead of a
                            // token. The request otherwise has the same headers, threading and
                            // callbacks as the token call.
                            RetrofitServiceManager.getInstance()
                                    .create(Msg_Interface.class)
                                    .getYouCloudParams(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(mcontext, "user_signtoken", ""))
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Observer<ResponseBody>() {
                                        @Override
                                        public void onSubscribe(Disposable d) {

                                        }

                                        @Override
                                        public void onNext(ResponseBody bs) {
                                            try {
                                                String result = new String(bs.bytes());
                                                JSONObject jsonObject = new JSONObject(result);
                                                if ("2000".equals(jsonObject.get("code").toString())) {
                                                    YouCoudParamsCallBack youCoudParamsCallBack = new Gson().fromJson(result, YouCoudParamsCallBack.class);
                                                    // Bucket, object name, operator, password and video
                                                    // URL must all be non-null. videoShowDays is not
                                                    // checked and goes into the map as returned.
                                                    if (youCoudParamsCallBack.getData() != null
                                                            && youCoudParamsCallBack.getData().getBucketName() != null
                                                            && youCoudParamsCallBack.getData().getObjectName() != null
                                                            && youCoudParamsCallBack.getData().getOperator() != null
                                                            && youCoudParamsCallBack.getData().getPassword() != null
                                                            && youCoudParamsCallBack.getData().getVideoUrl() != null) {
                                                        File file = new File(localImg);
                                                        // These are the form fields for the upload: the
                                                        // server's bucket and save key, the file's byte
                                                        // length, a fixed return-url and a metadata TTL
                                                        // taken from videoShowDays.
                                                        Map<String, Object> paramsMap = new HashMap<>();
                                                        paramsMap.put("bucket", youCoudParamsCallBack.getData().getBucketName());
                                                        paramsMap.put("save-key", youCoudParamsCallBack.getData().getObjectName());
                                                        paramsMap.put("content-length", file.length());
                                                        paramsMap.put("return-url", "httpbin.org/post");
                                                        paramsMap.put("x-upyun-meta-ttl", youCoudParamsCallBack.getData().getVideoShowDays());
                                                        UpProgressListener progressListener = new UpProgressListener() {
                                                            @Override
                                                            public void onRequestProgress(long bytesWrite, long contentLength) {
                                                                // The ratio is worked out in float. For example,
                                                                // 3,000,000 of 12,000,000 bytes gives 0.25, times
                                                                // 100 is 25.
                                                                mediaMessageUploader.update((int) ((bytesWrite * 1.0f) / contentLength * 100.0f));
                                                            }
                                                        };
                                                        UpCompleteListener completeListener = new UpCompleteListener() {
                                                            @Override
                                                            public void onComplete(boolean isSuccess, Response response, Exception e) {
                                                                if (isSuccess) {
                                                                    // The server-provided video URL becomes the
                                                                    // message's remote media URL. The Response and
                                                                    // Exception arguments are not read.
                                                                    mediaMessageUploader.success(Uri.parse(youCoudParamsCallBack.getData().getVideoUrl()));
                                                                } else {
                                                                    mediaMessageUploader.error();
                                                                }
                                                            }
                                                        };
                                                        // The form upload is authorised with the server's
                                                        // operator and password. Both listeners report to
                                                        // the same uploader.
                                                        UploadEngine.getInstance().formUpload(file, paramsMap, youCoudParamsCallBack.getData().getOperator(), youCoudParamsCallBack.getData().getPassword(), completeListener, progressListener);
                                                    } else {
                                                        mediaMessageUploader.error();
                                                    }
                                                } else {
                                                    mediaMessageUploader.error();
                                                }
                                            } catch (JSONException | IOException e) {
                                                mediaMessageUploader.error();
                                            }
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            // If the parameter request itself fails, the uploader
                                            // gets error and UploadEngine is never called.
                                            mediaMessageUploader.error();
                                        }

                                        @Override
                                        public void onComplete() {

                                        }
                                    });
                        } else if (PreferencesUtils.getInt(mcontext, "uploadvideo_type", 3) == 3) {
                            // A value of 3, which is also the result when the preference is
                            // missing, follows the same steps as value 2 below.
                            RetrofitServiceManager.getInstance()
                                    .create(Msg_Interface.class)
                                    .getYouCloudParams(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(mcontext, "user_signtoken", ""))
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Observer<ResponseBody>() {
                                        @Override
                                        public void onSubscribe(Disposable d) {

                                        }

                                        @Override
                                        public void onNext(ResponseBody bs) {
                                            try {
                                                String result = new String(bs.bytes());
                                                JSONObject jsonObject = new JSONObject(result);
                                                if ("2000".equals(jsonObject.get("code").toString())) {
                                                    YouCoudParamsCallBack youCoudParamsCallBack = new Gson().fromJson(result, YouCoudParamsCallBack.class);
                                                    if (youCoudParamsCallBack.getData() != null
                                                            && youCoudParamsCallBack.getData().getBucketName() != null
                                                            && youCoudParamsCallBack.getData().getObjectName() != null
                                                            && youCoudParamsCallBack.getData().getOperator() != null
                                                            && youCoudParamsCallBack.getData().getPassword() != null
                                                            && youCoudParamsCallBack.getData().getVideoUrl() != null) {
                                                        File file = new File(localImg);
                                                        Map<String, Object> paramsMap = new HashMap<>();
                                                        paramsMap.put("bucket", youCoudParamsCallBack.getData().getBucketName());
                                                        paramsMap.put("save-key", youCoudParamsCallBack.getData().getObjectName());
                                                        // File.length() returns 0 for a file that does not
                                                        // exist, so this field is always a number even if
                                                        // the path cannot be found.
                                                        paramsMap.put("content-length", file.length());
                                                        paramsMap.put("return-url", "httpbin.org/post");
                                                        paramsMap.put("x-upyun-meta-ttl", youCoudParamsCallBack.getData().getVideoShowDays());
                                                        UpProgressListener progressListener = new UpProgressListener() {
                                                            @Override
                                                            public void onRequestProgress(long bytesWrite, long contentLength) {
                                                                // Uses the same float ratio as before. For example,
                                                                // 9,000,000 of 12,000,000 bytes reports 75.
                                                                mediaMessageUploader.update((int) ((bytesWrite * 1.0f) / contentLength * 100.0f));
                                                            }
                                                        };
                                                        UpCompleteListener completeListener = new UpCompleteListener() {
                                                            @Override
                                                            public void onComplete(boolean isSuccess, Response response, Exception e) {
                                                                if (isSuccess) {
                                                                    // Passes the server's URL to the uploader, which
                                                                    // replaces the local media URL set before sending.
                                                                    mediaMessageUploader.success(Uri.parse(youCoudParamsCallBack.getData().getVideoUrl()));
                                                                } else {
                                                                    mediaMessageUploader.error();
                                                                }
                                                            }
                                                        };
                                                        UploadEngine.getInstance().formUpload(file, paramsMap, youCoudParamsCallBack.getData().getOperator(), youCoudParamsCallBack.getData().getPassword(), completeListener, progressListener);
                                                    } else {
                                                        mediaMessageUploader.error();
                                                    }
                                                } else {
                                                    mediaMessageUploader.error();
                                                }
                                            } catch (JSONException | IOException e) {
                                                mediaMessageUploader.error();
                                            }
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            mediaMessageUploader.error();
                                        }

                                        @Override
                                        public void onComplete() {

                                        }
                                    });
                        }
                    }

                    // This callback and the three below have empty bodies, so this plugin does
                    // nothing further once the uploader has reported.
                    @Override
                    public void onSuccess(io.rong.imlib.model.Message message) {

                    }

                    @Override
                    public void onError(io.rong.imlib.model.Message message, RongIMClient.ErrorCode errorCode) {

                    }

                    @Override
                    public void onCanceled(io.rong.imlib.model.Message message) {

                    }

                    @Override
                    public void onProgress(io.rong.imlib.model.Message message, int i) {

                    }

                });
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
                // Only the default behaviour runs here. SimpleTarget has no view, so the
                // placeholder is not shown anywhere.
                super.onLoadCleared(placeholder);
            }

            @Override
            public void onLoadStarted(Drawable placeholder) {
                super.onLoadStarted(placeholder);
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                LogUtil.showLog("CustomImagePlugin 又拍云上传11" + " onLoadFailed");
                super.onLoadFailed(errorDrawable);
                // When no frame can be decoded the video is still sent. The shared thumbnail
                // string is cleared first so that no image left over from an earlier video gets
                // attached.
                base64pic = "";
                long videoSize = CommonUtils.getFileSize(new File(localImg.replace("file://", "")));
                final CustomSightMsgSend message = new CustomSightMsgSend();
                message.setThumbUri(base64pic);
                // Uses the same seconds rule as onResourceReady: a 400 duration is stored as 1 and
                // 125000 as 125.
                if (duration / 1000 < 1) {
                    message.setDuration(1);
                } else {
                    message.setDuration(duration / 1000);
                }
                // Unlike the successful-thumbnail path, no mediaUrl is preset here. Only localPath
                // is set before the uploader supplies the remote URL.
                message.setLocalPath(Uri.parse(localImg.replace("file://", "")));
                message.setVideoSize(videoSize);
                final io.rong.imlib.model.Message wrapperMessage = io.rong.imlib.model.Message.obtain(targetId, conversationType, message);
                RongIM.getInstance().sendMediaMessage(wrapperMessage, null, null, new IRongCallback.ISendMediaMessageCallbackWithUploader() {
                    @Override
                    public void onAttached(final io.rong.imlib.model.Message message, final IRongCallback.MediaMessageUploader mediaMessageUploader) {
                        // Uses the same three-way switch on uploadvideo_type as onResourceReady,
                        // applied to the message without a thumbnail.
                        if (PreferencesUtils.getInt(mcontext, "uploadvideo_type", 3) == 1) {
                            RetrofitServiceManager.getInstance()
                                    .create(Msg_Interface.class)
                                    .getQiniuToken(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(mcontext, "user_signtoken", ""))
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Observer<ResponseBody>() {
                                        @Override
                                        public void onSubscribe(Disposable d) {

                                        }

                                        @Override
                                        public void onNext(ResponseBody bs) {
                                            try {
                                                String result = new String(bs.bytes());
                                                JSONObject jsonObject = new JSONObject(result);
                                                if ("2000".equals(jsonObject.get("code").toString())) {
                                                    // backcall is final for the same reason as in the
                                                    // other path: the completion handler reads its video
                                                    // URL later.
                                                    final QiNiuTokenCallBack backcall = new Gson().fromJson(result, QiNiuTokenCallBack.class);
                                                    if (backcall.getData() != null) {
                                                        if (backcall.getData().getUploadToken() != null && backcall.getData().getVideoUrl() != null) {
                                                            if (!backcall.getData().getUploadToken().equals("") && !backcall.getData().getVideoUrl().equals("")) {
                                                                UploadManager uploadManager = new UploadManager();
                                                                uploadManager.put(new File(localImg.replace("file://", "")), backcall.getData().getKey(), backcall.getData().getUploadToken(), new UpCompletionHandler() {
                                                                    @Override
                                                                    public void complete(String s, ResponseInfo responseInfo, JSONObject jsonObject) {
                                                                        if (responseInfo.isOK()) {
                                                                            mediaMessageUploader.success(Uri.parse(backcall.getData().getVideoUrl()));
                                                                        } else {
                                                                            mediaMessageUploader.error();
                                                                        }
                                                                    }
                                                                }, new UploadOptions(null, minetype, true, new UpProgressHandler() {
                                                                    @Override
                                                                    public void progress(String s, double percent) {
                                                                        // For example, a percent of 0.999 becomes 99, so the
                                                                        // reported value reaches 100 only when the handler
                                                                        // passes exactly 1.
                                                                        mediaMessageUploader.update((int) (percent * 100));
                                                                    }
                                                                }, null));
                                                            } else {
                                                                mediaMessageUploader.error();
                                                            }
                                                        } else {
                                                            mediaMessageUploader.error();
                                                        }
                                                    } else {
                                                        mediaMessageUploader.error();
                                                    }
                                                } else {
                                                    mediaMessageUploader.error();
                                                }
                                            } catch (JSONException | IOException e) {
                                                // A failed body read or JSON parse lands here and
                                                // marks the message as failed.
                                                mediaMessageUploader.error();
                                            }
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            mediaMessageUploader.error();
                                        }

                                        @Override
                                        public void onComplete() {

                                        }
                                    });
                        } else if (PreferencesUtils.getInt(mcontext, "uploadvideo_type", 3) == 2) {
                            // A value of 2 in this path fetches the same UpYun form parameters as
                            // in onResourceReady.
                            RetrofitServiceManager.getInstance()
                                    .create(Msg_Interface.class)
                                    .getYouCloudParams(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(mcontext, "user_signtoken", ""))
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Observer<ResponseBody>() {
                                        @Override
                                        public void onSubscribe(Disposable d) {

                                        }

                                        @Override
                                        public void onNext(ResponseBody bs) {
                                            try {
                                                String result = new String(bs.bytes());
                                                JSONObject jsonObject = new JSONObject(result);
                                                if ("2000".equals(jsonObject.get("code").toString())) {
                                                    YouCoudParamsCallBack youCoudParamsCallBack = new Gson().fromJson(result, YouCoudParamsCallBack.class);
                                                    if (youCoudParamsCallBack.getData() != null
                                                            && youCoudParamsCallBack.getData().getBucketName() != null
                                                            && youCoudParamsCallBack.getData().getObjectName() != null
                                                            && youCoudParamsCallBack.getData().getOperator() != null
                                                            && youCoudParamsCallBack.getData().getPassword() != null
                                                            && youCoudParamsCallBack.getData().getVideoUrl() != null) {
                                                        File file = new File(localImg);
                                                        Map<String, Object> paramsMap = new HashMap<>();
                                                        paramsMap.put("bucket", youCoudParamsCallBack.getData().getBucketName());
                                                        paramsMap.put("save-key", youCoudParamsCallBack.getData().getObjectName());
                                                        paramsMap.put("content-length", file.length());
                                                        paramsMap.put("return-url", "httpbin.org/post");
                                                        // HashMap accepts a null value, so a missing
                                                        // videoShowDays becomes a null entry instead of
                                                        // stopping the upload.
                                                        paramsMap.put("x-upyun-meta-ttl", youCoudParamsCallBack.getData().getVideoShowDays());
                                                        UpProgressListener progressListener = new UpProgressListener() {
                                                            @Override
                                                            public void onRequestProgress(long bytesWrite, long contentLength) {
                                                                // For example, 1,500,000 of 6,000,000 bytes yields
                                                                // 25. In this path each percentage is also logged
                                                                // before it is sent to the uploader.
                                                                int progress = (int) ((bytesWrite * 1.0f) / contentLength * 100.0f);
                                                                LogUtil.showLog("又拍云上传进度:" + progress + "%");
                                                                mediaMessageUploader.update(progress);
                                                            }
                                                        };
                                                        UpCompleteListener completeListener = new UpCompleteListener() {
                                                            @Override
                                                            public void onComplete(boolean isSuccess, Response response, Exception e) {
                                                                if (isSuccess) {
                                                                    // Success ends the upload with the server's video
                                                                    // URL, as in the other path.
                                                                    mediaMessageUploader.success(Uri.parse(youCoudParamsCallBack.getData().getVideoUrl()));
                                                                } else {
                                                                    mediaMessageUploader.error();
                                                                }
                                                            }
                                                        };
                                                        UploadEngine.getInstance().formUpload(file, paramsMap, youCoudParamsCallBack.getData().getOperator(), youCoudParamsCallBack.getData().getPassword(), completeListener, progressListener);
                                                    } else {
                                                        mediaMessageUploader.error();
                                                    }
                                                } else {
                                                    mediaMessageUploader.error();
                                                }
                                            } catch (JSONException | IOException e) {
                                                mediaMessageUploader.error();
                                            }
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            mediaMessageUploader.error();
                                        }

                                        @Override
                                        public void onComplete() {

                                        }
                                    });
                        } else if (PreferencesUtils.getInt(mcontext, "uploadvideo_type", 3) == 3) {
                            // A value of 3, which is also the default, repeats the value 2 steps
                            // for the message without a thumbnail.
                            RetrofitServiceManager.getInstance()
                                    .create(Msg_Interface.class)
                                    .getYouCloudParams(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(mcontext, "user_signtoken", ""))
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Observer<ResponseBody>() {
                                        @Override
                                        public void onSubscribe(Disposable d) {

                                        }

                                        @Override
                                        public void onNext(ResponseBody bs) {
                                            try {
                                                String result = new String(bs.bytes());
                                                JSONObject jsonObject = new JSONObject(result);
                                                if ("2000".equals(jsonObject.get("code").toString())) {
                                                    YouCoudParamsCallBack youCoudParamsCallBack = new Gson().fromJson(result, YouCoudParamsCallBack.class);
                                                    if (youCoudParamsCallBack.getData() != null
                                                            && youCoudParamsCallBack.getData().getBucketName() != null
                                                            && youCoudParamsCallBack.getData().getObjectName() != null
                                                            && youCoudParamsCallBack.getData().getOperator() != null
                                                            && youCoudParamsCallBack.getData().getPassword() != null
                                                            && youCoudParamsCallBack.getData().getVideoUrl() != null) {
                                                        File file = new File(localImg);
                                                        Map<String, Object> paramsMap = new HashMap<>();
                                                        paramsMap.put("bucket", youCoudParamsCallBack.getData().getBucketName());
                                                        paramsMap.put("save-key", youCoudParamsCallBack.getData().getObjectName());
                                                        paramsMap.put("content-length", file.length());
                                                        paramsMap.put("return-url", "httpbin.org/post");
                                                        paramsMap.put("x-upyun-meta-ttl", youCoudParamsCallBack.getData().getVideoShowDays());
                                                        UpProgressListener progressListener = new UpProgressListener() {
                                                            @Override
                                                            public void onRequestProgress(long bytesWrite, long contentLength) {
                                                                // For example, 4,800,000 of 6,000,000 bytes gives
                                                                // 0.8, which is logged and forwarded as 80.
                                                                int progress = (int) ((bytesWrite * 1.0f) / contentLength * 100.0f);
                                                                LogUtil.showLog("又拍云上传进度:" + progress + "%");
                                                                mediaMessageUploader.update(progress);
                                                            }
                                                        };
                                                        UpCompleteListener completeListener = new UpCompleteListener() {
                                                            @Override
                                                            public void onComplete(boolean isSuccess, Response response, Exception e) {
                                                                if (isSuccess) {
                                                                    mediaMessageUploader.success(Uri.parse(youCoudParamsCallBack.getData().getVideoUrl()));
                                                                } else {
                                                                    mediaMessageUploader.error();
                                                                }
                                                            }
                                                        };
                                                        // The upload starts here, and its outcome comes back
                                                        // only through the two listeners defined just above.
                                                        UploadEngine.getInstance().formUpload(file, paramsMap, youCoudParamsCallBack.getData().getOperator(), youCoudParamsCallBack.getData().getPassword(), completeListener, progressListener);
                                                    } else {
                                                        mediaMessageUploader.error();
                                                    }
                                                } else {
                                                    mediaMessageUploader.error();
                                                }
                                            } catch (JSONException | IOException e) {
                                                mediaMessageUploader.error();
                                            }
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            mediaMessageUploader.error();
                                        }

                                        @Override
                                        public void onComplete() {

                                        }
                                    });
                        }
                    }

                    // This callback and the three below have empty bodies, so the result of the
                    // send is left to what the uploader reported.
                    @Override
                    public void onSuccess(io.rong.imlib.model.Message message) {

                    }

                    @Override
                    public void onError(io.rong.imlib.model.Message message, RongIMClient.ErrorCode errorCode) {

                    }

                    @Override
                    public void onCanceled(io.rong.imlib.model.Message message) {

                    }

                    @Override
                    public void onProgress(io.rong.imlib.model.Message message, int i) {

                    }

                });
            }
        });

    }


}
