/*
 * Intercepts every outgoing RongIM message, both before and after it is sent. onSend decides for
 * each message whether the SDK sends it as is, drops it, or replaces it. For one fixed target it
 * may store the message locally and call the server instead. Text and other plain content post a
 * RefreshLocalUserInfo event and go out unchanged. Sight (video) messages are always withheld;
 * when a usable file path exists, uploadVideoToQiniu re-sends the video as a CustomSightMsgSend:
 * Glide loads a thumbnail, the app server supplies a Qiniu upload token, the file is uploaded, and
 * the SDK's uploader receives progress, the video URL or an error.
 */
package com.garmetra.saybox.listener;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.garmetra.saybox.bean.QiNiuTokenCallBack;
import com.garmetra.saybox.common.AppManager;
import com.garmetra.saybox.event.FinishFriendsListPage;
import com.garmetra.saybox.event.FinishShareUser;
import com.garmetra.saybox.event.RefreshLocalUserInfo;
import com.garmetra.saybox.http.HeaderConfig;
import com.garmetra.saybox.http.Msg_Interface;
import com.garmetra.saybox.ui.RongMessage.CustomSightMsgSend;
import com.garmetra.saybox.utils.CommonUtils;
import com.garmetra.saybox.utils.ConfigGlobalView;
import com.garmetra.saybox.utils.FileUtils.FileUtil;
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager;
import com.garmetra.saybox.utils.RongUtils.MessageTypeManager;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;
import com.garmetra.saybox.utils.UmengUtils;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.SightMessage;
import io.rong.message.TextMessage;

import java.io.File;
import java.io.IOException;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 融云消息发送监听类
 */

public class MySendMessageListener implements RongIM.OnSendMessageListener {

    /**
     * Kept from the constructor. It is used for toasts, Glide loading, the base64-to-file
     * conversion and reading the sign token from preferences.
     */
    private Context mcontext;
    /**
     * Holds the thumbnail string made from the Glide bitmap, which is copied into the outgoing
     * message as its thumb URI. It is reset to empty when the image load fails.
     */
    private String base64pic = "";

    public MySendMessageListener(Context context) {
        this.mcontext = context;
    }

    /**
     * Called by RongIM before a message goes out. Returning the message lets the SDK send it,
     * while returning null keeps the SDK from sending it. Only the plain text branch and the
     * other-content branch return the message.
     */
    @Override
    public Message onSend(Message message) {

        // Messages to the fixed target "a26" are checked first. What happens next depends on
        // ConfigGlobalView.isCanSendMsg.
        if (message.getTargetId().equals("a26")) {

            // Any flag value other than 1 takes the local-only path: the message is written into
            // the conversation with status SENT but is never transmitted, because this branch
            // returns null.
            if (ConfigGlobalView.isCanSendMsg != 1) {


                // insertOutgoingMessage only stores the message locally. Both callbacks run the
                // same three steps, so the two close-page events and the auto-reply request happen
                // whether or not the insert succeeded.
                RongIM.getInstance().insertOutgoingMessage(message.getConversationType(), message.getTargetId(), Message.SentStatus.SENT, message.getContent(), new RongIMClient.ResultCallback<Message>() {
                    @Override
                    public void onSuccess(Message message) {

                        EventBus.getDefault().post(new FinishFriendsListPage());
                        EventBus.getDefault().post(new FinishShareUser());
                        getConsultAutoReply();
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                        EventBus.getDefault().post(new FinishFriendsListPage());
                        EventBus.getDefault().post(new FinishShareUser());
                        getConsultAutoReply();
                    }
                });


                // Null keeps the SDK from transmitting the original message.
                return null;
            } else {
                // With the flag at 1 the server is notified, and control falls through to the
                // content checks below, so the message is still filtered by type.
                postLastMsgTime();
            }
        }

        MessageContent content = message.getContent();
        // For text, the exact text "@achattop" is withheld with no event posted. Any other text
        // posts a RefreshLocalUserInfo for the target and is sent unchanged.
        if (content instanceof TextMessage) {
            TextMessage textMessage = (TextMessage) content;
            if (textMessage.getContent().equals("@achattop")) {
                return null;
            }
            // The event carries only the target ID of the outgoing message.
            RefreshLocalUserInfo info = new RefreshLocalUserInfo();
            info.setUserId(message.getTargetId());
            EventBus.getDefault().post(info);
            return message;

        } else if (content instanceof SightMessage) {

            // No sight message is ever returned to the SDK, since every branch below returns null.
            // When a file path can be obtained, the video is re-sent by uploadVideoToQiniu, which
            // does its own upload.
            SightMessage imageMessage = (SightMessage) content;
            // A null or empty thumbnail URI drops the message before any file work or upload.
            if (imageMessage.getThumbUri() == null) {
                return null;
            } else if (imageMessage.getThumbUri().toString().equals("")) {
                return null;
            }


            // With neither a local path nor base64 data there is no file to upload, so the message
            // is dropped.
            if (imageMessage.getLocalPath() == null && imageMessage.getBase64() == null) {
                return null;
            } else {
                // With no local path the code falls back to the base64 data.
                // FileUtil.base64ToVideo turns it into a local path string; an empty result means
                // nothing is uploaded.
                if (imageMessage.getLocalPath() == null) {
                    if (imageMessage.getBase64() != null && !imageMessage.getBase64().equals("")) {
                        String localUrl = FileUtil.base64ToVideo(mcontext, imageMessage.getBase64());
                        if (!localUrl.equals("")) {
                            uploadVideoToQiniu(localUrl, imageMessage.getThumbUri().toString(), imageMessage.getDuration(), message.getConversationType(), message.getTargetId());
                        }

                        // Null is returned whether or not an upload started. Only the copy built
                        // in uploadVideoToQiniu is sent.
                        return null;
                    } else {
                        return null;
                    }
                } else {

                    // A local path whose string form is empty is treated like a missing one and
                    // goes through the same base64 fallback.
                    if (imageMessage.getLocalPath().toString().equals("")) {
                        if (imageMessage.getBase64() != null && !imageMessage.getBase64().equals("")) {
                            String localUrl = FileUtil.base64ToVideo(mcontext, imageMessage.getBase64());
                            if (!localUrl.equals("")) {
                                uploadVideoToQiniu(localUrl, imageMessage.getThumbUri().toString(), imageMessage.getDuration(), message.getConversationType(), message.getTargetId());
                            }

                            return null;
                        } else {
                            return null;
                        }
                    } else {
                        uploadVideoToQiniu(imageMessage.getLocalPath().toString(), imageMessage.getThumbUri().toString(), imageMessage.getDuration(), message.getConversationType(), message.getTargetId());

                        return null;
                    }

                }


            }

        } else {

            // Any content that is neither text nor sight gets the same RefreshLocalUserInfo event
            // and is sent unchanged.
            RefreshLocalUserInfo info = new RefreshLocalUserInfo();
            info.setUserId(message.getTargetId());
            EventBus.getDefault().post(info);
            return message;
        }
    }

    /**
     * Called by RongIM after a send attempt. Returning true tells the SDK the result was handled
     * here, while false leaves its default handling in place. Only sends that pass the 405 check
     * and the null object-name check reach the Umeng report.
     */
    @Override
    public boolean onSent(final Message message, RongIM.SentMessageErrorCode sentMessageErrorCode) {
        if (sentMessageErrorCode != null) {
            // Error code 405 shows a fixed toast and returns at once, so that send is never
            // counted in analytics. Any other error code, or none at all, continues to the report.
            if (sentMessageErrorCode.getValue() == 405) {
                CommonUtils.comToast(mcontext, "您的消息已发出，但被对方拒绝");
                return true;
            }
        }

        String chat_type = "";
        // The chat type label is one fixed string for GROUP conversations and another for every
        // other conversation type.
        if (message.getConversationType() == Conversation.ConversationType.GROUP) {
            chat_type = "群聊";
        } else {
            chat_type = "单聊";
        }

        // Without an object name the message type cannot be looked up, so the report is skipped
        // and true is returned.
        if (message.getObjectName() == null) {
            return true;
        }

        // MessageTypeManager maps the RongIM object name to the type string that is reported to
        // Umeng together with the chat label.
        String type = MessageTypeManager.getInstance().getMsgType(message.getObjectName());

        UmengUtils.message_send(type, chat_type);

        return false;
    }

    /**
     * Sends a fire-and-forget request with the system header, the sign token and the literal "1".
     * It runs only while AppManager has a current activity, because that activity is the Context
     * used to read the token. The request runs on an IO thread and its results arrive on the main
     * thread; the empty observer ignores both the response and any error.
     */
    private void postLastMsgTime() {
        if (AppManager.AppManager.currentActivity() != null) {
            RetrofitServiceManager.getInstance()
                    .create(Msg_Interface.class)
                    .postLastMsgTime(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "user_signtoken", ""), "1")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<ResponseBody>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(ResponseBody rb) {

                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        }
    }

    /**
     * 获取自动回复
     */
    private void getConsultAutoReply() {
        // Follows the same pattern as postLastMsgTime. The request is skipped when no activity is
        // current, the token is read through that activity, and the literal 2 is the last
        // argument. The empty observer ignores both the reply and any error.
        if (AppManager.AppManager.currentActivity() != null) {
            RetrofitServiceManager.getInstance()
                    .create(Msg_Interface.class)
                    .getConsultAutoReply(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "user_signtoken", ""), 2)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<ResponseBody>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(ResponseBody rb) {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }


    /**
     * 上传七牛云
     */
    private void uploadVideoToQiniu(final String localImg, final String videoThumb, final int duration, final Conversation.ConversationType conversationType, final String targetId) {
        //把本地图片压缩为base64
        Glide.with(mcontext).asBitmap().load(localImg.replace("file://", "")).into(new SimpleTarget<Bitmap>() {
            // Glide decodes the local file into a Bitmap. When the bitmap arrives, the thumbnail
            // string is stored, a CustomSightMsgSend is built with the duration, local path, media
            // URL and file size, and sendMediaMessage starts the send.
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                if (resource != null) {
                    // CommonUtils.bitmapToString converts the bitmap, and the result is kept in
                    // the field so the message below can use it as its thumb URI.
                    base64pic = CommonUtils.bitmapToString(resource);
                }

                long videoSize = CommonUtils.getFileSize(new File(localImg.replace("file://", "")));
                final CustomSightMsgSend imgmessage = new CustomSightMsgSend();
                imgmessage.setThumbUri(base64pic);
                imgmessage.setDuration(duration);
                // At this stage the media URL and local path both point at the local file. The
                // remote URL is given to the SDK later through mediaMessageUploader.success.
                imgmessage.setMediaUrl(Uri.parse(localImg.replace("file://", "")));
                imgmessage.setLocalPath(Uri.parse(localImg.replace("file://", "")));
                imgmessage.setVideoSize(videoSize);
                // Message.obtain wraps the custom content for the same target and conversation
                // type as the withheld original.
                final Message mMessage = Message.obtain(targetId, conversationType, imgmessage);

                // The uploader callback makes the app do the upload itself: the SDK calls
                // onAttached with a MediaMessageUploader and waits for update, success or error.
                // The two null arguments are the push content and the push data.
                RongIM.getInstance().sendMediaMessage(mMessage, null, null, new IRongCallback.ISendMediaMessageCallbackWithUploader() {
                    @Override
                    public void onAttached(final Message message, final IRongCallback.MediaMessageUploader mediaMessageUploader) {

                        // Asks the app server for an upload token, key and video URL, using the
                        // sign token stored in preferences. The request runs on an IO thread, and
                        // the reply is handled on the main thread.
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
                                    public void onNext(ResponseBody rb) {
                                        try {
                                            // The body is read fully into a string and parsed
                                            // twice: once as a JSONObject to check the code, then
                                            // with Gson into QiNiuTokenCallBack. A missing "code"
                                            // field throws JSONException, which ends in error().
                                            String result = new String(rb.bytes());
                                            JSONObject jsonObject = new JSONObject(result);
                                            String code = jsonObject.get("code").toString();
                                            // Only the code "2000" continues to the upload. Any
                                            // other value reports error() to the SDK.
                                            if ("2000".equals(code)) {
                                                QiNiuTokenCallBack bean = new Gson().fromJson(result, QiNiuTokenCallBack.class);

                                                // The upload proceeds only if data is present and
                                                // both uploadToken and videoUrl are non-null and
                                                // non-empty; the key is passed on without a check.
                                                // Each failed check calls error().
                                                if (bean.getData() != null) {
                                                    if (bean.getData().getUploadToken() != null && bean.getData().getVideoUrl() != null) {
                                                        if (!bean.getData().getUploadToken().equals("") && !bean.getData().getVideoUrl().equals("")) {
                                                            UploadManager uploadManager = new UploadManager();
                                                            // The file at the stripped local path is uploaded to
                                                            // Qiniu under the server-given key and token.
                                                            // complete() reports success with videoUrl when
                                                            // info.isOK(), and error() otherwise.
                                                            uploadManager.put(new File(localImg.replace("file://", "")), bean.getData().getKey(), bean.getData().getUploadToken(), new UpCompletionHandler() {
                                                                @Override
                                                                public void complete(String key, ResponseInfo info, JSONObject response) {
                                                                    //响应信息
                                                                    if (info.isOK()) {
                                                                        // The SDK receives the videoUrl from the token
                                                                        // reply, not a URL taken from the upload response.
                                                                        mediaMessageUploader.success(Uri.parse(bean.getData().getVideoUrl()));
                                                                    } else {
                                                                        mediaMessageUploader.error();
                                                                    }
                                                                }
                                                            }, new UploadOptions(null, "achat_chatvideo_type", true, new UpProgressHandler() {
                                                                // The UploadOptions carry no extra params, the given
                                                                // string as MIME type, CRC checking turned on, this
                                                                // progress handler and no cancellation signal. Qiniu
                                                                // reports progress as a fraction from 0 to 1.
                                                                @Override
                                                                public void progress(String key, double percent) {
                                                                    // The fraction is scaled to a whole percent for the
                                                                    // SDK. For example, 0.427 becomes 42.7, and the int
                                                                    // cast truncates it to 42.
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
                                        } catch (JSONException e) {
                                            // A malformed JSON reply or an unreadable body (the
                                            // IOException below) both end the send with error().
                                            mediaMessageUploader.error();
                                        } catch (IOException e) {
                                            mediaMessageUploader.error();
                                        }
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        // A failed token request, such as a network or HTTP error,
                                        // also ends the send with error().
                                        mediaMessageUploader.error();
                                    }

                                    @Override
                                    public void onComplete() {
                                    }
                                });
                    }

                    // The SDK's own cancel, error, progress and success notifications are not
                    // acted on here. Progress and outcome are driven only through the uploader in
                    // onAttached.
                    @Override
                    public void onCanceled(Message message) {

                    }

                    @Override
                    public void onError(Message message, RongIMClient.ErrorCode errorCode) {

                    }

                    @Override
                    public void onProgress(Message message, int i) {

                    }

                    @Override
                    public void onSuccess(Message message) {

                    }
                });
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
                super.onLoadCleared(placeholder);
            }

            @Override
            public void onLoadStarted(Drawable placeholder) {
                super.onLoadStarted(placeholder);
            }

            // When Glide cannot produce a bitmap, a message is still built and sent with base64pic
            // reset to empty, so the video goes out without a thumbnail. The token request and
            // Qiniu upload that follow match those in onResourceReady.
            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                base64pic = "";
                long videoSize = CommonUtils.getFileSize(new File(localImg.replace("file://", "")));
                final CustomSightMsgSend imgmessage = new CustomSightMsgSend();
                imgmessage.setThumbUri(base64pic);
                imgmessage.setDuration(duration);
                imgmessage.setLocalPath(Uri.parse(localImg.replace("file://", "")));
                imgmessage.setVideoSize(videoSize);
                final Message mMessage = Message.obtain(targetId, conversationType, imgmessage);

                // This is the same uploader flow: onAttached fetches the token, uploads the file,
                // and reports progress, the videoUrl or error().
                RongIM.getInstance().sendMediaMessage(mMessage, null, null, new IRongCallback.ISendMediaMessageCallbackWithUploader() {
                    @Override
                    public void onAttached(final Message message, final IRongCallback.MediaMessageUploader mediaMessageUploader) {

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
                                    public void onNext(ResponseBody rb) {
                                        try {
                                            String result = new String(rb.bytes());
                                            JSONObject jsonObject = new JSONObject(result);
                                            String code = jsonObject.get("code").toString();
                                            // The same success rule as above applies: only the
                                            // code "2000" continues.
                                            if ("2000".equals(code)) {
                                                QiNiuTokenCallBack bean = new Gson().fromJson(result, QiNiuTokenCallBack.class);

                                                if (bean.getData() != null) {
                                                    if (bean.getData().getUploadToken() != null && bean.getData().getVideoUrl() != null) {
                                                        if (!bean.getData().getUploadToken().equals("") && !bean.getData().getVideoUrl().equals("")) {
                                                            UploadManager uploadManager = new UploadManager();
                                                            uploadManager.put(new File(localImg.replace("file://", "")), bean.getData().getKey(), bean.getData().getUploadToken(), new UpCompletionHandler() {
                                                                @Override
                                                                public void complete(String key, ResponseInfo info, JSONObject response) {
                                                                    //响应信息
                                                                    if (info.isOK()) {
                                                                        mediaMessageUploader.success(Uri.parse(bean.getData().getVideoUrl()));
                                                                    } else {
                                                                        mediaMessageUploader.error();
                                                                    }
                                                                }
                                                            }, new UploadOptions(null, "achat_chatvideo_type", true, new UpProgressHandler() {
                                                                @Override
                                                                public void progress(String key, double percent) {
                                                                    // The same scaling applies; for example, 0.5 becomes
                                                                    // 50.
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
                                        } catch (JSONException e) {
                                            mediaMessageUploader.error();
                                        } catch (IOException e) {
                                            mediaMessageUploader.error();
                                        }
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        // A failed token request here also ends the send with
                                        // error().
                                        mediaMessageUploader.error();
                                    }

                                    @Override
                                    public void onComplete() {
                                    }
                                });
                    }

                    @Override
                    public void onCanceled(Message message) {

                    }

                    @Override
                    public void onError(Message message, RongIMClient.ErrorCode errorCode) {

                    }

                    @Override
                    public void onProgress(Message message, int i) {

                    }

                    @Override
                    public void onSuccess(Message message) {

                    }
                });

            }
        });

    }
}
