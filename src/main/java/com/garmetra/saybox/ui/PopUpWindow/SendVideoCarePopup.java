/*
 * Shows a centered popup with a contact's avatar, name, a video thumbnail and a reply box. On
 * confirm it forwards a stored video to that contact or group through RongIM, then sends any typed
 * reply as a text message. Each of the three confirm paths runs the same chain. Glide loads the
 * thumbnail as a bitmap and encodes it into base64pic. A new thread then downloads oriImg into the
 * app's msgvideo folder and sends the sight message. loadingPopup stays visible from the click
 * until a send callback or the thread's catch block dismisses it, and success ends with a
 * finishCare event on the default EventBus.
 */
package com.garmetra.saybox.ui.PopUpWindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.animator.PopupAnimator;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.CenterPopupView;
import com.garmetra.saybox.R;
import com.garmetra.saybox.common.AppManager;
import com.garmetra.saybox.event.finishCare;
import com.garmetra.saybox.ui.RongMessage.CustomSightMsgSend;
import com.garmetra.saybox.utils.CommonUtils;
import com.garmetra.saybox.utils.GlobalValue.GlobalBaseValue;

import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.greenrobot.eventbus.EventBus;

/**
 * A CenterPopupView whose constructor only stores its inputs and builds the loading popup.
 * onCreate binds the views and installs the click handlers, and by then the layout from
 * getImplLayoutId is inflated, as its findViewById calls need. The fields set in the constructor
 * are read much later by background threads and RongIM callbacks. base64pic is the one field
 * rewritten after construction, once per thumbnail load.
 */
public class SendVideoCarePopup extends CenterPopupView {
    /**
     * Context used for every Glide request, for building the loading popup, for the toast shown on
     * the click itself, and for getExternalFilesDir when building the video path.
     */
    private Context mContext;
    /**
     * Activity used only by the download threads' catch blocks. It posts the popup dismissal and
     * the failure toast back onto its UI thread through runOnUiThread. Toasts from the RongIM
     * error callbacks go instead to AppManager's current activity.
     */
    private Activity mActivity;
    /**
     * Video length copied unchanged into the sight message through setDuration. Nothing here
     * converts units, so callers must pass the value in whatever unit CustomSightMsgSend expects.
     */
    private int duration = 0;
    /**
     * userId is the RongIM target id for both the video and the reply text, while userAvatar and
     * userName only fill the header. tingImg is the thumbnail URL, loaded once for display and
     * once more as a bitmap to encode. oriImg is the video URL: it is downloaded and also set as
     * the message's media URL.
     */
    private String userName,userAvatar,tingImg,oriImg,userId;
    /**
     * One loading indicator shared by all three send paths. Each path shows it on the click. It is
     * dismissed by the reply's success and error callbacks, by the empty-reply branch, by the
     * video's error callback, and by the thread's catch block. A new ending branch must dismiss it
     * as well, or the indicator stays on screen.
     */
    private BasePopupView loadingPopup;
    /**
     * Selects the chat kind: 0 maps to a private conversation, 1 to a group, and any other value
     * falls back to private because ctype and stype both start as PRIVATE. A value of 1 also
     * routes the confirm click to the last branch, whatever userRela holds.
     */
    private int conversationType;
    /**
     * Encoded thumbnail, passed from the Glide callback on the main thread to the download thread
     * it starts. It is written before Thread.start is called, so the new thread sees the value. It
     * starts empty, is replaced when a bitmap arrives, and is set back to empty when the thumbnail
     * load fails.
     */
    private String base64pic = "";

    /**
     * Stores every argument unchanged for onCreate and the send callbacks, with no validation. A
     * null or malformed oriImg only shows up when the download thread builds its URL. The
     * resulting exception lands in that thread's catch block and ends in the failure toast.
     */
    public SendVideoCarePopup(Context context, Activity mActivity, String userId, String userAvatar, String userName, String tingImg, String oriImg, int duration, int conversationType) {
        super(context);
        mContext = context;
        this.mActivity = mActivity;
        this.userId = userId;
        this.userAvatar = userAvatar;
        this.userName = userName;
        this.tingImg = tingImg;
        this.oriImg = oriImg;
        this.duration = duration;
        this.conversationType = conversationType;
        // asLoading only builds the popup, and nothing appears until show is called. Building it
        // once here lets one path show it and whichever callback finishes that path dismiss the
        // same instance.
        loadingPopup=new XPopup.Builder(mContext).asLoading("正在加载中");
    }

    /**
     * Binds the views of dialog_sendvideocare and fills the header and thumbnail. It then wires
     * three click targets: two only dismiss, and one dismisses and starts the send chain.
     * editReply is final so the nested send callbacks can read its text long after this method has
     * returned.
     */
    @Override
    protected void onCreate() {
        super.onCreate();
        // Each lookup depends on the id existing in dialog_sendvideocare. A missing id gives null
        // here, and the first call on that view below throws.
        ImageView img_profileAvatar = findViewById(R.id.sendprofile_avatar);
        TextView profileName = findViewById(R.id.sendprofile_name);
        ImageView imgThumb = findViewById(R.id.imgcare_thumb);
        final EditText editReply = findViewById(R.id.sendprofile_reply);
        TextView cancleCare = findViewById(R.id.sendprofile_cancel);
        TextView btnCare = findViewById(R.id.sendprofile_sure);
        RelativeLayout canceladd = findViewById(R.id.sendprofile_canceladd);

        // Circle-cropped avatar. The request from CommonUtils.loadCircleTransform is passed as
        // thumbnail, so Glide shows it until the real avatar arrives. With the memory cache
        // enabled and DiskCacheStrategy.ALL, reopening the popup for the same contact can reuse
        // the image without a new download.
        Glide.with(mContext)
                .load(userAvatar)
                .apply(RequestOptions.circleCropTransform())
                .thumbnail(CommonUtils.loadCircleTransform(mContext, R.mipmap.ic_img_default))
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(img_profileAvatar);
        // setText with a null userName shows an empty label rather than failing, since TextView
        // treats null as empty text.
        profileName.setText(userName);

        // Displays the thumbnail with the default image as placeholder. The confirm handler loads
        // this same tingImg URL a second time as a bitmap, and that second request is the one
        // whose result goes into the message.
        Glide.with(mContext)
                .load(tingImg)
                .placeholder(R.mipmap.ic_img_default) // 小图
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imgThumb);

        // Cancel only closes the popup. No load, download or send has started at this point, so
        // there is nothing else to undo.
        cancleCare.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                dismiss();

            }
        });
        // Confirm handler. It closes the popup first, then picks one of three paths. Every path
        // shows the loading popup and loads tingImg as a bitmap. Whichever way Glide finishes, it
        // starts a thread that downloads oriImg and sends the video. The paths differ only in the
        // toast shown right after the request is queued and in extra logging.
        btnCare.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // Dismissing before the work starts means the send outlives the popup. The
                // anonymous callbacks below still hold editReply, loadingPopup and the fields, so
                // they keep working after the popup is closed.
                dismiss();

                // Routing, traced: userRela 1 or conversationType 1 makes this condition false and
                // goes to the last branch, which shows no toast on the click. userRela 2 with
                // conversationType 0 takes the first inner branch. userRela 3 with
                // conversationType 0 takes the inner else. In both inner branches conversationType
                // is never 1, so the ctype and stype choices there always end at PRIVATE.
                if (GlobalBaseValue.userRela!=1&&conversationType!=1){
                    if (GlobalBaseValue.userRela==2){
                        // Shown before the Glide request so progress is visible during both the
                        // thumbnail decode and the download. It is dismissed only from the send
                        // callbacks or from the thread's catch block.
                        if (loadingPopup!=null){
                            loadingPopup.show();
                        }
                        // asBitmap with a SimpleTarget hands the decoded image to a callback
                        // instead of a view. The no-argument SimpleTarget asks for the image at
                        // its original size. The download and send are started from inside this
                        // callback, so nothing is sent until Glide reports either success or
                        // failure.
                        Glide.with(mContext)//拿到base64图片
                                .asBitmap()
                                .load(tingImg)
                                .into(new SimpleTarget<Bitmap>() {

                                    // Glide calls this on the main thread once the thumbnail
                                    // decodes. Android refuses network access on the main thread,
                                    // so this method only encodes the bitmap and moves the
                                    // download and send to a new thread.
                                    @Override
                                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                        //加载成功,加载图片
                                        if (resource != null){
                                            // Encoding runs here on the main thread, before the
                                            // thread starts. When resource is null, the field
                                            // keeps whatever it already held, which at first is
                                            // its empty initial value.
                                            base64pic = CommonUtils.bitmapToString(resource);
                                        }

                                        // A plain Thread is created for each send, with no pool.
                                        // It ends once sendMessage has returned and the finally
                                        // block has disconnected the connection; the send's
                                        // outcome arrives later through the RongIM callback.
                                        new Thread(){
                                            public void run() {
                                                try {
                                                    // Every failure from here on is an Exception caught
                                                    // at the bottom of run and reported as a toast on
                                                    // the UI thread. That covers a malformed URL, no
                                                    // connection, a status other than 200, and an error
                                                    // while writing the file.
                                                    final URL url = new URL(oriImg);
                                                    // openConnection does no network work yet. The
                                                    // request goes out at getResponseCode, so the
                                                    // timeouts below must be set before that call to
                                                    // have any effect.
                                                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                                                    // An inner try with finally makes conn.disconnect
                                                    // run on every exit, including the thrown
                                                    // RuntimeException for a bad status. The outer catch
                                                    // still receives that exception afterwards.
                                                    try {
                                                    // Bounds the connection phase and each read, at
                                                    // 6000 ms, which is 6 seconds, so a stalled
                                                    // download ends in the catch below.
                                                    conn.setConnectTimeout(6000);
                                                    conn.setReadTimeout(6000);
                                                    // getResponseCode sends the request and waits for
                                                    // the status line. A DNS failure throws
                                                    // UnknownHostException here, which the catch block
                                                    // turns into the disconnected-network toast.
                                                    int code = conn.getResponseCode();
                                                    // Only exactly 200 is accepted, so any other status,
                                                    // 204 or 206 included, falls to the else and is
                                                    // reported as a failure. HttpURLConnection follows
                                                    // same-protocol redirects by itself, so a 3xx status
                                                    // reaches this check only across protocols.
                                                    if (code == 200) {
                                                        InputStream is = conn.getInputStream();//拿到视频的数据流
                                                        // fileName is captured by the video send's onError
                                                        // below, which rebuilds the same path from it and
                                                        // deletes this file.
                                                        String fileName = CommonUtils.getRandomId();
                                                        // The path is the app-specific external directory
                                                        // msgvideo, then the id, then .mp4. For a directory
                                                        // /d/msgvideo and an id k7 the file is
                                                        // /d/msgvideo/k7.mp4. The same string is built twice
                                                        // more, for setLocalPath and for deletion, so all
                                                        // three expressions must stay identical.
                                                        File localFile = new File(mContext.getExternalFilesDir("msgvideo") + "/" + fileName + ".mp4");

                                                        // The video is written to disk before the message is
                                                        // built, so the local path set below already names a
                                                        // finished file when RongIM receives the message. If
                                                        // the write throws, no message is built and the
                                                        // catch block reports the failure.
                                                        CommonUtils.readAsFile(is, localFile);
                                                        // The sight message is filled with four values: the
                                                        // encoded thumbnail, the remote video URL, the
                                                        // duration, and the local file path.
                                                        final CustomSightMsgSend mySightMessage = new CustomSightMsgSend();
                                                        // On the onLoadFailed path this value is the empty
                                                        // string set there. On the success path it is
                                                        // whatever bitmapToString returned.
                                                        mySightMessage.setThumbUri(base64pic);
                                                        // Keeps the remote address as the media URL, so the
                                                        // message carries both the server location and the
                                                        // path of the downloaded copy.
                                                        mySightMessage.setMediaUrl(Uri.parse(oriImg));
                                                        mySightMessage.setDuration(duration);
                                                        mySightMessage.setLocalPath(Uri.parse(mContext.getExternalFilesDir("msgvideo") + "/" + fileName + ".mp4"));

                                                        // Maps conversationType to the RongIM enum: 0 gives
                                                        // PRIVATE, 1 gives GROUP, and any other number, say
                                                        // 5, keeps the PRIVATE default from the declaration.
                                                        Conversation.ConversationType ctype = Conversation.ConversationType.PRIVATE;
                                                        if (conversationType == 0) {
                                                            ctype = Conversation.ConversationType.PRIVATE;
                                                        } else if (conversationType == 1) {
                                                            ctype = Conversation.ConversationType.GROUP;
                                                        }

                                                        // Sends the sight message to userId in the chosen
                                                        // conversation, with the two nulls leaving push
                                                        // content and push data unset. The call does not
                                                        // wait for delivery: the result arrives in the
                                                        // callback, and run then finishes and the finally
                                                        // block disconnects the download.
                                                        RongIM.getInstance().sendMessage(ctype, userId, mySightMessage, null, null, new IRongCallback.ISendMessageCallback() {
                                                            // Nothing is done when the message is attached. The
                                                            // loading popup stays up until onSuccess or onError.
                                                            @Override
                                                            public void onAttached(Message message) {

                                                            }

                                                            // The video went through. The optional reply is sent
                                                            // next as a separate text message, only after this
                                                            // success, so it is never sent when the video fails.
                                                            @Override
                                                            public void onSuccess(Message message) {

                                                                // The reply is read now, when the video send
                                                                // succeeds, not when confirm was tapped. An empty
                                                                // box skips the text send and finishes at once. A
                                                                // reply of spaces alone is not equal to the empty
                                                                // string, so it is sent as a message.
                                                                if (!editReply.getText().toString().equals("")){
                                                                    //发送文字消息
                                                                    TextMessage textMessage = TextMessage.obtain(editReply.getText().toString());
                                                                    // Computed with the same rule as ctype rather than
                                                                    // reusing it. The two must stay in step so the reply
                                                                    // goes to the same conversation as the video.
                                                                    Conversation.ConversationType stype = Conversation.ConversationType.PRIVATE;
                                                                    if (conversationType == 0) {
                                                                        stype = Conversation.ConversationType.PRIVATE;
                                                                    } else if (conversationType == 1) {
                                                                        stype = Conversation.ConversationType.GROUP;
                                                                    }
                                                                    // Message.obtain wraps the text for userId. This
                                                                    // sendMessage overload takes a whole Message, unlike
                                                                    // the content-based call used for the video, and
                                                                    // again leaves push content and push data null.
                                                                    Message message1 = Message.obtain(userId, stype, textMessage);
                                                                    RongIM.getInstance().sendMessage(message1, null, null, new IRongCallback.ISendMessageCallback() {
                                                                        // Both messages succeeded, so the loading popup
                                                                        // closes and finishCare is posted. This callback and
                                                                        // the empty-reply branch below are the two ends of a
                                                                        // fully successful send.
                                                                        @Override
                                                                        public void onSuccess(Message message) {
                                                                            if (loadingPopup!=null){
                                                                                loadingPopup.dismiss();
                                                                            }
                                                                            EventBus.getDefault().post(new finishCare());
                                                                        }

                                                                        // The reply failed after the video was already sent.
                                                                        // The video stays in the chat and its local file is
                                                                        // kept. Only a toast reports the failure, and no
                                                                        // finishCare event is posted.
                                                                        @Override
                                                                        public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                                                                            if (loadingPopup!=null){
                                                                                loadingPopup.dismiss();
                                                                            }
                                                                            // Errors are sorted in order: first by the message
                                                                            // text "Socket does not exist", then by the numeric
                                                                            // value 22406. Anything else shows its numeric value
                                                                            // in the toast. Each toast is skipped when
                                                                            // AppManager has no current activity.
                                                                            if (errorCode.getMessage().equals("Socket does not exist")){
                                                                                if (AppManager.AppManager.currentActivity()!=null){
                                                                                    CommonUtils.comToast(AppManager.AppManager.currentActivity(), "网络已断开~");
                                                                                }
                                                                            }else if (errorCode.getValue()==22406){
                                                                                if (AppManager.AppManager.currentActivity()!=null){
                                                                                    CommonUtils.comToast(AppManager.AppManager.currentActivity(), "不在群组中");
                                                                                }
                                                                            }
                                                                            else {
                                                                                if (AppManager.AppManager.currentActivity()!=null) {
                                                                                    CommonUtils.comToast(AppManager.AppManager.currentActivity(), "错误码:" + errorCode.getValue());
                                                                                }
                                                                            }
                                                                        }

                                                                        @Override
                                                                        public void onAttached(Message message) {

                                                                        }
                                                                    });
                                                                }else {
                                                                    // With an empty reply the video alone completes the
                                                                    // send, so the same dismissal and finishCare post as
                                                                    // the text success run here.
                                                                    if (loadingPopup!=null){
                                                                        loadingPopup.dismiss();
                                                                    }
                                                                    EventBus.getDefault().post(new finishCare());
                                                                }



                                                            }

                                                            // The video send failed, so the downloaded file is
                                                            // removed and the loading popup closes. The error is
                                                            // then sorted by the same two tests as the reply
                                                            // errors, but with different outcomes.
                                                            @Override
                                                            public void onError(Message message, RongIMClient.ErrorCode errorCode) {

                                                                // Rebuilds the path from the captured fileName. The
                                                                // string must match the one used when the file was
                                                                // written, or the file stays on disk.
                                                                CommonUtils.deleteSingleFile(mContext.getExternalFilesDir("msgvideo") + "/" + fileName + ".mp4");

                                                                if (loadingPopup!=null){
                                                                    loadingPopup.dismiss();
                                                                }
                                                                // Unlike the reply's error handler, "Socket does not
                                                                // exist" here posts finishCare and shows no toast.
                                                                // The 22406 case and every other code show a toast
                                                                // and post nothing.
                                                                if (errorCode.getMessage().equals("Socket does not exist")){
                                                                    EventBus.getDefault().post(new finishCare());
                                                                }else if (errorCode.getValue()==22406){
                                                                    if (AppManager.AppManager.currentActivity()!=null){
                                                                        CommonUtils.comToast(AppManager.AppManager.currentActivity(), "不在群组中");
                                                                    }
                                                                } else{
                                                                    if (AppManager.AppManager.currentActivity()!=null) {
                                                                        CommonUtils.comToast(AppManager.AppManager.currentActivity(), "错误码:" + errorCode.getValue());
                                                                    }
                                                                }
                                                            }
                                                        });
                                                    } else {
                                                        // A non-200 status becomes an exception so it shares
                                                        // the catch block's handling. The finally still
                                                        // disconnects before the catch runs.
                                                        throw new RuntimeException("请求url失败");
                                                    }
                                                    } finally {
                                                        // Runs after sendMessage has returned or after any
                                                        // throw, so the connection is released whether or
                                                        // not a message was queued. The file has been fully
                                                        // written by then whenever a message was built.
                                                        conn.disconnect();
                                                    }
                                                } catch (final Exception e) {
                                                    // The catch runs on the download thread, and both
                                                    // the popup dismissal and the toast touch views, so
                                                    // they are posted to mActivity's UI thread.
                                                    mActivity.runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            if (loadingPopup!=null){
                                                                loadingPopup.dismiss();
                                                            }
                                                            // Matches a missing host by finding the class name
                                                            // in e.toString(), which begins with the exception's
                                                            // class name. Any other failure shows the full
                                                            // exception text after the fixed prefix.
                                                            if (e.toString().contains("java.net.UnknownHostException")) {
                                                                CommonUtils.comToast(mActivity, "网络已断开~");
                                                            } else {
                                                                CommonUtils.comToast(mActivity, "发送收藏图片失败,请稍后重试：" + e.toString());
                                                            }
                                                        }
                                                    });
                                                }
                                            }
                                        }.start();
                                    }

                                    @Override
                                    public void onLoadCleared(Drawable placeholder) {
                                        super.onLoadCleared(placeholder);
                                    }

                                    @Override
                                    public void onLoadStarted(Drawable placeholder) {
                                        super.onLoadStarted(placeholder);
                                    }

                                    // Glide calls this on the main thread when the thumbnail
                                    // cannot be loaded. The send still goes ahead: the field is
                                    // cleared and the same download thread as in onResourceReady
                                    // starts, so a thumbnail failure alone never stops the video.
                                    @Override
                                    public void onLoadFailed(Drawable errorDrawable) {
                                        super.onLoadFailed(errorDrawable);
                                        // base64pic is a field, so without this reset a string
                                        // encoded by an earlier load would go out with this video.
                                        base64pic = "";

                                        // Same download-and-send thread as in onResourceReady
                                        // above. The confirm handler holds six such threads, two
                                        // per path, and a change to one must be made in all six.
                                        new Thread(){
                                            public void run() {
                                                try {
                                                    final URL url = new URL(oriImg);
                                                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                                                    try {
                                                    conn.setConnectTimeout(6000);
                                                    conn.setReadTimeout(6000);
                                                    int code = conn.getResponseCode();
                                                    if (code == 200) {
                                                        InputStream is = conn.getInputStream();//拿到视频的数据流
                                                        String fileName = CommonUtils.getRandomId();
                                                        // getExternalFilesDir is called again every time the
                                                        // path is built. For the same name it returns the
                                                        // same directory, so the three strings built in this
                                                        // thread agree.
                                                        File localFile = new File(mContext.getExternalFilesDir("msgvideo") + "/" + fileName + ".mp4");

                                                        CommonUtils.readAsFile(is, localFile);
                                                        final CustomSightMsgSend mySightMessage = new CustomSightMsgSend();
                                                        // Here base64pic was just cleared by onLoadFailed,
                                                        // so the message goes out with the empty string as
                                                        // its thumbnail value.
                                                        mySightMessage.setThumbUri(base64pic);
                                                        mySightMessage.setMediaUrl(Uri.parse(oriImg));
                                                        mySightMessage.setDuration(duration);
                                                        mySightMessage.setLocalPath(Uri.parse(mContext.getExternalFilesDir("msgvideo") + "/" + fileName + ".mp4"));

                                                        Conversation.ConversationType ctype = Conversation.ConversationType.PRIVATE;
                                                        if (conversationType == 0) {
                                                            ctype = Conversation.ConversationType.PRIVATE;
                                                        } else if (conversationType == 1) {
                                                            ctype = Conversation.ConversationType.GROUP;
                                                        }

                                                        RongIM.getInstance().sendMessage(ctype, userId, mySightMessage, null, null, new IRongCallback.ISendMessageCallback() {
                                                            @Override
                                                            public void onAttached(Message message) {

                                                            }

                                                            @Override
                                                            public void onSuccess(Message message) {

                                                                if (!editReply.getText().toString().equals("")){
                                                                    //发送文字消息
                                                                    TextMessage textMessage = TextMessage.obtain(editReply.getText().toString());
                                                                    Conversation.ConversationType stype = Conversation.ConversationType.PRIVATE;
                                                                    if (conversationType == 0) {
                                                                        stype = Conversation.ConversationType.PRIVATE;
                                                                    } else if (conversationType == 1) {
                                                                        stype = Conversation.ConversationType.GROUP;
                                                                    }
                                                                    Message message1 = Message.obtain(userId, stype, textMessage);
                                                                    RongIM.getInstance().sendMessage(message1, null, null, new IRongCallback.ISendMessageCallback() {
                                                                        @Override
                                                                        public void onSuccess(Message message) {
                                                                            if (loadingPopup!=null){
                                                                                loadingPopup.dismiss();
                                                                            }
                                                                            EventBus.getDefault().post(new finishCare());
                                                                        }

                                                                        @Override
                                                                        public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                                                                            if (loadingPopup!=null){
                                                                                loadingPopup.dismiss();
                                                                            }
                                                                            if (errorCode.getMessage().equals("Socket does not exist")){
                                                                                if (AppManager.AppManager.currentActivity()!=null){
                                                                                    CommonUtils.comToast(AppManager.AppManager.currentActivity(), "网络已断开~");
                                                                                }
                                                                            }else if (errorCode.getValue()==22406){
                                                                                if (AppManager.AppManager.currentActivity()!=null){
                                                                                    CommonUtils.comToast(AppManager.AppManager.currentActivity(), "不在群组中");
                                                                                }
                                                                            }
                                                                            else {
                                                                                if (AppManager.AppManager.currentActivity()!=null) {
                                                                                    CommonUtils.comToast(AppManager.AppManager.currentActivity(), "错误码:" + errorCode.getValue());
                                                                                }
                                                                            }
                                                                        }

                                                                        @Override
                                                                        public void onAttached(Message message) {

                                                                        }
                                                                    });
                                                                }else {
                                                                    if (loadingPopup!=null){
                                                                        loadingPopup.dismiss();
                                                                    }
                                                                    EventBus.getDefault().post(new finishCare());
                                                                }



                                                            }

                                                            @Override
                                                            public void onError(Message message, RongIMClient.ErrorCode errorCode) {

                                                                // Deletion happens only when the video send fails. A
                                                                // successful send leaves the file in msgvideo, and
                                                                // so does a send whose reply then fails.
                                                                CommonUtils.deleteSingleFile(mContext.getExternalFilesDir("msgvideo") + "/" + fileName + ".mp4");

                                                                if (loadingPopup!=null){
                                                                    loadingPopup.dismiss();
                                                                }
                                                                if (errorCode.getMessage().equals("Socket does not exist")){
                                                                    EventBus.getDefault().post(new finishCare());
                                                                }else if (errorCode.getValue()==22406){
                                                                    if (AppManager.AppManager.currentActivity()!=null){
                                                                        CommonUtils.comToast(AppManager.AppManager.currentActivity(), "不在群组中");
                                                                    }
                                                                } else{
                                                                    if (AppManager.AppManager.currentActivity()!=null) {
                                                                        CommonUtils.comToast(AppManager.AppManager.currentActivity(), "错误码:" + errorCode.getValue());
                                                                    }
                                                                }
                                                            }
                                                        });
                                                    } else {
                                                        throw new RuntimeException("请求url失败");
                                                    }
                                                    } finally {
                                                        conn.disconnect();
                                                    }
                                                } catch (final Exception e) {
                                                    mActivity.runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            if (loadingPopup!=null){
                                                                loadingPopup.dismiss();
                                                            }
                                                            if (e.toString().contains("java.net.UnknownHostException")) {
                                                                CommonUtils.comToast(mActivity, "网络已断开~");
                                                            } else {
                                                                CommonUtils.comToast(mActivity, "发送收藏图片失败,请稍后重试：" + e.toString());
                                                            }
                                                        }
                                                    });
                                                }
                                            }
                                        }.start();
                                    }
                                });
                        // Runs on the click itself, just after the Glide request is queued, so
                        // this toast appears before the thumbnail, download or send has finished,
                        // whatever their outcome. Apart from this toast, the path matches the last
                        // branch.
                        CommonUtils.comToast(mContext,"您的消息已发出，但被对方拒绝");

                    }else {
                        // Taken when userRela is neither 1 nor 2 and conversationType is not 1,
                        // for example userRela 0 with conversationType 0. It runs the same chain
                        // as the first path, with a different toast on the click and extra Log.e
                        // output under tag 33.
                        if (loadingPopup!=null){
                            loadingPopup.show();
                        }
                        Glide.with(mContext)//拿到base64图片
                                .asBitmap()
                                .load(tingImg)
                                .into(new SimpleTarget<Bitmap>() {

                                    @Override
                                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                        //加载成功,加载图片
                                        Log.e("33","缩略图的bitmap:"+resource);
                                        // The Log.e just above prints the bitmap's toString, which
                                        // describes the object, not its pixels. Encoding then
                                        // proceeds exactly as in the first path.
                                        if (resource != null){
                                            base64pic = CommonUtils.bitmapToString(resource);
                                        }

                                        new Thread(){
                                            public void run() {
                                                try {
                                                    final URL url = new URL(oriImg);
                                                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                                                    try {
                                                    conn.setConnectTimeout(6000);
                                                    conn.setReadTimeout(6000);
                                                    int code = conn.getResponseCode();
                                                    if (code == 200) {
                                                        InputStream is = conn.getInputStream();//拿到视频的数据流
                                                        String fileName = CommonUtils.getRandomId();
                                                        File localFile = new File(mContext.getExternalFilesDir("msgvideo") + "/" + fileName + ".mp4");

                                                        CommonUtils.readAsFile(is, localFile);
                                                        final CustomSightMsgSend mySightMessage = new CustomSightMsgSend();
                                                        mySightMessage.setThumbUri(base64pic);
                                                        mySightMessage.setMediaUrl(Uri.parse(oriImg));
                                                        mySightMessage.setDuration(duration);
                                                        mySightMessage.setLocalPath(Uri.parse(mContext.getExternalFilesDir("msgvideo") + "/" + fileName + ".mp4"));

                                                        Conversation.ConversationType ctype = Conversation.ConversationType.PRIVATE;
                                                        if (conversationType == 0) {
                                                            ctype = Conversation.ConversationType.PRIVATE;
                                                        } else if (conversationType == 1) {
                                                            ctype = Conversation.ConversationType.GROUP;
                                                        }

                                                        RongIM.getInstance().sendMessage(ctype, userId, mySightMessage, null, null, new IRongCallback.ISendMessageCallback() {
                                                            @Override
                                                            public void onAttached(Message message) {

                                                            }

                                                            @Override
                                                            public void onSuccess(Message message) {

                                                                if (!editReply.getText().toString().equals("")){
                                                                    //发送文字消息
                                                                    TextMessage textMessage = TextMessage.obtain(editReply.getText().toString());
                                                                    Conversation.ConversationType stype = Conversation.ConversationType.PRIVATE;
                                                                    if (conversationType == 0) {
                                                                        stype = Conversation.ConversationType.PRIVATE;
                                                                    } else if (conversationType == 1) {
                                                                        stype = Conversation.ConversationType.GROUP;
                                                                    }
                                                                    Message message1 = Message.obtain(userId, stype, textMessage);
                                                                    RongIM.getInstance().sendMessage(message1, null, null, new IRongCallback.ISendMessageCallback() {
                                                                        @Override
                                                                        public void onSuccess(Message message) {
                                                                            if (loadingPopup!=null){
                                                                                loadingPopup.dismiss();
                                                                            }
                                                                            EventBus.getDefault().post(new finishCare());
                                                                        }

                                                                        @Override
                                                                        public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                                                                            if (loadingPopup!=null){
                                                                                loadingPopup.dismiss();
                                                                            }
                                                                            if (errorCode.getMessage().equals("Socket does not exist")){
                                                                                if (AppManager.AppManager.currentActivity()!=null){
                                                                                    CommonUtils.comToast(AppManager.AppManager.currentActivity(), "网络已断开~");
                                                                                }
                                                                            }else if (errorCode.getValue()==22406){
                                                                                if (AppManager.AppManager.currentActivity()!=null){
                                                                                    CommonUtils.comToast(AppManager.AppManager.currentActivity(), "不在群组中");
                                                                                }
                                                                            }
                                                                            else {
                                                                                if (AppManager.AppManager.currentActivity()!=null) {
                                                                                    CommonUtils.comToast(AppManager.AppManager.currentActivity(), "错误码:" + errorCode.getValue());
                                                                                }
                                                                            }
                                                                        }

                                                                        @Override
                                                                        public void onAttached(Message message) {

                                                                        }
                                                                    });
                                                                }else {
                                                                    if (loadingPopup!=null){
                                                                        loadingPopup.dismiss();
                                                                    }
                                                                    EventBus.getDefault().post(new finishCare());
                                                                }



                                                            }

                                                            @Override
                                                            public void onError(Message message, RongIMClient.ErrorCode errorCode) {

                                                                CommonUtils.deleteSingleFile(mContext.getExternalFilesDir("msgvideo") + "/" + fileName + ".mp4");

                                                                if (loadingPopup!=null){
                                                                    loadingPopup.dismiss();
                                                                }
                                                                if (errorCode.getMessage().equals("Socket does not exist")){
                                                                    EventBus.getDefault().post(new finishCare());
                                                                }else if (errorCode.getValue()==22406){
                                                                    if (AppManager.AppManager.currentActivity()!=null){
                                                                        CommonUtils.comToast(AppManager.AppManager.currentActivity(), "不在群组中");
                                                                    }
                                                                } else{
                                                                    if (AppManager.AppManager.currentActivity()!=null) {
                                                                        CommonUtils.comToast(AppManager.AppManager.currentActivity(), "错误码:" + errorCode.getValue());
                                                                    }
                                                                }
                                                            }
                                                        });
                                                    } else {
                                                        throw new RuntimeException("请求url失败");
                                                    }
                                                    } finally {
                                                        conn.disconnect();
                                                    }
                                                } catch (final Exception e) {
                                                    // Writes the exception to logcat under tag 33 before
                                                    // the UI toast, so failures on this path can also be
                                                    // found in the log.
                                                    Log.e("33","发送视频收藏失败:"+e.toString());
                                                    mActivity.runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            if (loadingPopup!=null){
                                                                loadingPopup.dismiss();
                                                            }
                                                            if (e.toString().contains("java.net.UnknownHostException")) {
                                                                CommonUtils.comToast(mActivity, "网络已断开~");
                                                            } else {
                                                                CommonUtils.comToast(mActivity, "发送收藏图片失败,请稍后重试：" + e.toString());
                                                            }
                                                        }
                                                    });
                                                }
                                            }
                                        }.start();
                                    }

                                    @Override
                                    public void onLoadCleared(Drawable placeholder) {
                                        super.onLoadCleared(placeholder);
                                    }

                                    @Override
                                    public void onLoadStarted(Drawable placeholder) {
                                        super.onLoadStarted(placeholder);
                                    }

                                    @Override
                                    public void onLoadFailed(Drawable errorDrawable) {
                                        super.onLoadFailed(errorDrawable);
                                        // Same reset as in the first path's failure callback. This
                                        // path's message also goes out with an empty thumbnail
                                        // string when the load fails.
                                        base64pic = "";

                                        new Thread(){
                                            public void run() {
                                                try {
                                                    final URL url = new URL(oriImg);
                                                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                                                    try {
                                                    conn.setConnectTimeout(6000);
                                                    conn.setReadTimeout(6000);
                                                    int code = conn.getResponseCode();
                                                    if (code == 200) {
                                                        InputStream is = conn.getInputStream();//拿到视频的数据流
                                                        String fileName = CommonUtils.getRandomId();
                                                        // All three paths write into the same msgvideo
                                                        // folder, so their downloaded files share one
                                                        // directory and differ only by the names from
                                                        // getRandomId.
                                                        File localFile = new File(mContext.getExternalFilesDir("msgvideo") + "/" + fileName + ".mp4");

                                                        CommonUtils.readAsFile(is, localFile);
                                                        final CustomSightMsgSend mySightMessage = new CustomSightMsgSend();
                                                        mySightMessage.setThumbUri(base64pic);
                                                        mySightMessage.setMediaUrl(Uri.parse(oriImg));
                                                        mySightMessage.setDuration(duration);
                                                        mySightMessage.setLocalPath(Uri.parse(mContext.getExternalFilesDir("msgvideo") + "/" + fileName + ".mp4"));

                                                        Conversation.ConversationType ctype = Conversation.ConversationType.PRIVATE;
                                                        if (conversationType == 0) {
                                                            ctype = Conversation.ConversationType.PRIVATE;
                                                        } else if (conversationType == 1) {
                                                            ctype = Conversation.ConversationType.GROUP;
                                                        }

                                                        // Logs the resolved conversation type and target id
                                                        // just before the send. Only this thread among the
                                                        // six does so.
                                                        Log.e("33","发送视频收藏:"+ctype+"   userId:"+userId);
                                                        RongIM.getInstance().sendMessage(ctype, userId, mySightMessage, null, null, new IRongCallback.ISendMessageCallback() {
                                                            @Override
                                                            public void onAttached(Message message) {

                                                            }

                                                            @Override
                                                            public void onSuccess(Message message) {

                                                                if (!editReply.getText().toString().equals("")){
                                                                    //发送文字消息
                                                                    TextMessage textMessage = TextMessage.obtain(editReply.getText().toString());
                                                                    Conversation.ConversationType stype = Conversation.ConversationType.PRIVATE;
                                                                    if (conversationType == 0) {
                                                                        stype = Conversation.ConversationType.PRIVATE;
                                                                    } else if (conversationType == 1) {
                                                                        stype = Conversation.ConversationType.GROUP;
                                                                    }
                                                                    Message message1 = Message.obtain(userId, stype, textMessage);
                                                                    RongIM.getInstance().sendMessage(message1, null, null, new IRongCallback.ISendMessageCallback() {
                                                                        @Override
                                                                        public void onSuccess(Message message) {
                                                                            if (loadingPopup!=null){
                                                                                loadingPopup.dismiss();
                                                                            }
                                                                            EventBus.getDefault().post(new finishCare());
                                                                        }

                                                                        @Override
                                                                        public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                                                                            if (loadingPopup!=null){
                                                                                loadingPopup.dismiss();
                                                                            }
                                                                            if (errorCode.getMessage().equals("Socket does not exist")){
                                                                                if (AppManager.AppManager.currentActivity()!=null){
                                                                                    CommonUtils.comToast(AppManager.AppManager.currentActivity(), "网络已断开~");
                                                                                }
                                                                            }else if (errorCode.getValue()==22406){
                                                                                if (AppManager.AppManager.currentActivity()!=null){
                                                                                    CommonUtils.comToast(AppManager.AppManager.currentActivity(), "不在群组中");
                                                                                }
                                                                            }
                                                                            else {
                                                                                if (AppManager.AppManager.currentActivity()!=null) {
                                                                                    CommonUtils.comToast(AppManager.AppManager.currentActivity(), "错误码:" + errorCode.getValue());
                                                                                }
                                                                            }
                                                                        }

                                                                        @Override
                                                                        public void onAttached(Message message) {

                                                                        }
                                                                    });
                                                                }else {
                                                                    if (loadingPopup!=null){
                                                                        loadingPopup.dismiss();
                                                                    }
                                                                    EventBus.getDefault().post(new finishCare());
                                                                }



                                                            }

                                                            @Override
                                                            public void onError(Message message, RongIMClient.ErrorCode errorCode) {

                                                                CommonUtils.deleteSingleFile(mContext.getExternalFilesDir("msgvideo") + "/" + fileName + ".mp4");

                                                                if (loadingPopup!=null){
                                                                    loadingPopup.dismiss();
                                                                }
                                                                if (errorCode.getMessage().equals("Socket does not exist")){
                                                                    EventBus.getDefault().post(new finishCare());
                                                                }else if (errorCode.getValue()==22406){
                                                                    if (AppManager.AppManager.currentActivity()!=null){
                                                                        CommonUtils.comToast(AppManager.AppManager.currentActivity(), "不在群组中");
                                                                    }
                                                                } else{
                                                                    if (AppManager.AppManager.currentActivity()!=null) {
                                                                        CommonUtils.comToast(AppManager.AppManager.currentActivity(), "错误码:" + errorCode.getValue());
                                                                    }
                                                                }
                                                            }
                                                        });
                                                    } else {
                                                        throw new RuntimeException("请求url失败");
                                                    }
                                                    } finally {
                                                        conn.disconnect();
                                                    }
                                                } catch (final Exception e) {
                                                    Log.e("33","发送视频收藏失败:"+e.toString());
                                                    mActivity.runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            if (loadingPopup!=null){
                                                                loadingPopup.dismiss();
                                                            }
                                                            if (e.toString().contains("java.net.UnknownHostException")) {
                                                                CommonUtils.comToast(mActivity, "网络已断开~");
                                                            } else {
                                                                CommonUtils.comToast(mActivity, "发送收藏图片失败,请稍后重试：" + e.toString());
                                                            }
                                                        }
                                                    });
                                                }
                                            }
                                        }.start();
                                    }
                                });
                        // Like the toast in the first path, this fires on the click before the
                        // send completes, so it shows even when the download or send later fails.
                        CommonUtils.comToast(mContext,"对方开启了好友请求,请先发送验证");
                    }
                }
                else {

                        // Last path: userRela is 1, or conversationType is 1. The same chain runs
                        // with no toast on the click. This is the only path where conversationType
                        // can be 1, so only here can the GROUP mapping below take effect.
                        if (loadingPopup!=null){
                            loadingPopup.show();
                        }
                        Glide.with(mContext)//拿到base64图片
                                .asBitmap()
                                .load(tingImg)
                                .into(new SimpleTarget<Bitmap>() {

                                    @Override
                                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                        //加载成功,加载图片
                                        if (resource != null){
                                            base64pic = CommonUtils.bitmapToString(resource);
                                        }

                                        new Thread(){
                                            public void run() {
                                                try {
                                                    final URL url = new URL(oriImg);
                                                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                                                    try {
                                                    conn.setConnectTimeout(6000);
                                                    conn.setReadTimeout(6000);
                                                    int code = conn.getResponseCode();
                                                    if (code == 200) {
                                                        InputStream is = conn.getInputStream();//拿到视频的数据流
                                                        String fileName = CommonUtils.getRandomId();
                                                        File localFile = new File(mContext.getExternalFilesDir("msgvideo") + "/" + fileName + ".mp4");

                                                        CommonUtils.readAsFile(is, localFile);
                                                        final CustomSightMsgSend mySightMessage = new CustomSightMsgSend();
                                                        mySightMessage.setThumbUri(base64pic);
                                                        mySightMessage.setMediaUrl(Uri.parse(oriImg));
                                                        mySightMessage.setDuration(duration);
                                                        mySightMessage.setLocalPath(Uri.parse(mContext.getExternalFilesDir("msgvideo") + "/" + fileName + ".mp4"));

                                                        // With conversationType 1 this gives GROUP, so the
                                                        // video and the reply both go to the group whose id
                                                        // was passed as userId.
                                                        Conversation.ConversationType ctype = Conversation.ConversationType.PRIVATE;
                                                        if (conversationType == 0) {
                                                            ctype = Conversation.ConversationType.PRIVATE;
                                                        } else if (conversationType == 1) {
                                                            ctype = Conversation.ConversationType.GROUP;
                                                        }

                                                        RongIM.getInstance().sendMessage(ctype, userId, mySightMessage, null, null, new IRongCallback.ISendMessageCallback() {
                                                            @Override
                                                            public void onAttached(Message message) {

                                                            }

                                                            @Override
                                                            public void onSuccess(Message message) {

                                                                if (!editReply.getText().toString().equals("")){
                                                                    //发送文字消息
                                                                    TextMessage textMessage = TextMessage.obtain(editReply.getText().toString());
                                                                    Conversation.ConversationType stype = Conversation.ConversationType.PRIVATE;
                                                                    if (conversationType == 0) {
                                                                        stype = Conversation.ConversationType.PRIVATE;
                                                                    } else if (conversationType == 1) {
                                                                        stype = Conversation.ConversationType.GROUP;
                                                                    }
                                                                    Message message1 = Message.obtain(userId, stype, textMessage);
                                                                    RongIM.getInstance().sendMessage(message1, null, null, new IRongCallback.ISendMessageCallback() {
                                                                        @Override
                                                                        public void onSuccess(Message message) {
                                                                            if (loadingPopup!=null){
                                                                                loadingPopup.dismiss();
                                                                            }
                                                                            EventBus.getDefault().post(new finishCare());
                                                                        }

                                                                        @Override
                                                                        public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                                                                            if (loadingPopup!=null){
                                                                                loadingPopup.dismiss();
                                                                            }
                                                                            if (errorCode.getMessage().equals("Socket does not exist")){
                                                                                if (AppManager.AppManager.currentActivity()!=null){
                                                                                    CommonUtils.comToast(AppManager.AppManager.currentActivity(), "网络已断开~");
                                                                                }
                                                                            }else if (errorCode.getValue()==22406){
                                                                                if (AppManager.AppManager.currentActivity()!=null){
                                                                                    CommonUtils.comToast(AppManager.AppManager.currentActivity(), "不在群组中");
                                                                                }
                                                                            }
                                                                            else {
                                                                                if (AppManager.AppManager.currentActivity()!=null) {
                                                                                    CommonUtils.comToast(AppManager.AppManager.currentActivity(), "错误码:" + errorCode.getValue());
                                                                                }
                                                                            }
                                                                        }

                                                                        @Override
                                                                        public void onAttached(Message message) {

                                                                        }
                                                                    });
                                                                }else {
                                                                    if (loadingPopup!=null){
                                                                        loadingPopup.dismiss();
                                                                    }
                                                                    EventBus.getDefault().post(new finishCare());
                                                                }



                                                            }

                                                            @Override
                                                            public void onError(Message message, RongIMClient.ErrorCode errorCode) {

                                                                CommonUtils.deleteSingleFile(mContext.getExternalFilesDir("msgvideo") + "/" + fileName + ".mp4");

                                                                if (loadingPopup!=null){
                                                                    loadingPopup.dismiss();
                                                                }
                                                                if (errorCode.getMessage().equals("Socket does not exist")){
                                                                    EventBus.getDefault().post(new finishCare());
                                                                }else if (errorCode.getValue()==22406){
                                                                    if (AppManager.AppManager.currentActivity()!=null){
                                                                        CommonUtils.comToast(AppManager.AppManager.currentActivity(), "不在群组中");
                                                                    }
                                                                } else{
                                                                    if (AppManager.AppManager.currentActivity()!=null) {
                                                                        CommonUtils.comToast(AppManager.AppManager.currentActivity(), "错误码:" + errorCode.getValue());
                                                                    }
                                                                }
                                                            }
                                                        });
                                                    } else {
                                                        throw new RuntimeException("请求url失败");
                                                    }
                                                    } finally {
                                                        conn.disconnect();
                                                    }
                                                } catch (final Exception e) {
                                                    mActivity.runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            if (loadingPopup!=null){
                                                                loadingPopup.dismiss();
                                                            }
                                                            if (e.toString().contains("java.net.UnknownHostException")) {
                                                                CommonUtils.comToast(mActivity, "网络已断开~");
                                                            } else {
                                                                CommonUtils.comToast(mActivity, "发送收藏图片失败,请稍后重试：" + e.toString());
                                                            }
                                                        }
                                                    });
                                                }
                                            }
                                        }.start();
                                    }

                                    @Override
                                    public void onLoadCleared(Drawable placeholder) {
                                        super.onLoadCleared(placeholder);
                                    }

                                    @Override
                                    public void onLoadStarted(Drawable placeholder) {
                                        super.onLoadStarted(placeholder);
                                    }

                                    @Override
                                    public void onLoadFailed(Drawable errorDrawable) {
                                        super.onLoadFailed(errorDrawable);
                                        // Same reset as the other failure callbacks, so a
                                        // thumbnail string from an earlier load on any path is not
                                        // reused here.
                                        base64pic = "";

                                        new Thread(){
                                            public void run() {
                                                try {
                                                    final URL url = new URL(oriImg);
                                                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                                                    try {
                                                    conn.setConnectTimeout(6000);
                                                    conn.setReadTimeout(6000);
                                                    int code = conn.getResponseCode();
                                                    if (code == 200) {
                                                        InputStream is = conn.getInputStream();//拿到视频的数据流
                                                        String fileName = CommonUtils.getRandomId();
                                                        File localFile = new File(mContext.getExternalFilesDir("msgvideo") + "/" + fileName + ".mp4");

                                                        CommonUtils.readAsFile(is, localFile);
                                                        final CustomSightMsgSend mySightMessage = new CustomSightMsgSend();
                                                        mySightMessage.setThumbUri(base64pic);
                                                        mySightMessage.setMediaUrl(Uri.parse(oriImg));
                                                        mySightMessage.setDuration(duration);
                                                        mySightMessage.setLocalPath(Uri.parse(mContext.getExternalFilesDir("msgvideo") + "/" + fileName + ".mp4"));

                                                        Conversation.ConversationType ctype = Conversation.ConversationType.PRIVATE;
                                                        if (conversationType == 0) {
                                                            ctype = Conversation.ConversationType.PRIVATE;
                                                        } else if (conversationType == 1) {
                                                            ctype = Conversation.ConversationType.GROUP;
                                                        }

                                                        RongIM.getInstance().sendMessage(ctype, userId, mySightMessage, null, null, new IRongCallback.ISendMessageCallback() {
                                                            @Override
                                                            public void onAttached(Message message) {

                                                            }

                                                            @Override
                                                            public void onSuccess(Message message) {

                                                                if (!editReply.getText().toString().equals("")){
                                                                    //发送文字消息
                                                                    TextMessage textMessage = TextMessage.obtain(editReply.getText().toString());
                                                                    Conversation.ConversationType stype = Conversation.ConversationType.PRIVATE;
                                                                    if (conversationType == 0) {
                                                                        stype = Conversation.ConversationType.PRIVATE;
                                                                    } else if (conversationType == 1) {
                                                                        stype = Conversation.ConversationType.GROUP;
                                                                    }
                                                                    Message message1 = Message.obtain(userId, stype, textMessage);
                                                                    RongIM.getInstance().sendMessage(message1, null, null, new IRongCallback.ISendMessageCallback() {
                                                                        @Override
                                                                        public void onSuccess(Message message) {
                                                                            if (loadingPopup!=null){
                                                                                loadingPopup.dismiss();
                                                                            }
                                                                            EventBus.getDefault().post(new finishCare());
                                                                        }

                                                                        @Override
                                                                        public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                                                                            if (loadingPopup!=null){
                                                                                loadingPopup.dismiss();
                                                                            }
                                                                            if (errorCode.getMessage().equals("Socket does not exist")){
                                                                                if (AppManager.AppManager.currentActivity()!=null){
                                                                                    CommonUtils.comToast(AppManager.AppManager.currentActivity(), "网络已断开~");
                                                                                }
                                                                            }else if (errorCode.getValue()==22406){
                                                                                if (AppManager.AppManager.currentActivity()!=null){
                                                                                    CommonUtils.comToast(AppManager.AppManager.currentActivity(), "不在群组中");
                                                                                }
                                                                            }
                                                                            else {
                                                                                if (AppManager.AppManager.currentActivity()!=null) {
                                                                                    CommonUtils.comToast(AppManager.AppManager.currentActivity(), "错误码:" + errorCode.getValue());
                                                                                }
                                                                            }
                                                                        }

                                                                        @Override
                                                                        public void onAttached(Message message) {

                                                                        }
                                                                    });
                                                                }else {
                                                                    if (loadingPopup!=null){
                                                                        loadingPopup.dismiss();
                                                                    }
                                                                    EventBus.getDefault().post(new finishCare());
                                                                }



                                                            }

                                                            @Override
                                                            public void onError(Message message, RongIMClient.ErrorCode errorCode) {

                                                                CommonUtils.deleteSingleFile(mContext.getExternalFilesDir("msgvideo") + "/" + fileName + ".mp4");

                                                                if (loadingPopup!=null){
                                                                    loadingPopup.dismiss();
                                                                }
                                                                if (errorCode.getMessage().equals("Socket does not exist")){
                                                                    EventBus.getDefault().post(new finishCare());
                                                                }else if (errorCode.getValue()==22406){
                                                                    if (AppManager.AppManager.currentActivity()!=null){
                                                                        CommonUtils.comToast(AppManager.AppManager.currentActivity(), "不在群组中");
                                                                    }
                                                                } else{
                                                                    if (AppManager.AppManager.currentActivity()!=null) {
                                                                        CommonUtils.comToast(AppManager.AppManager.currentActivity(), "错误码:" + errorCode.getValue());
                                                                    }
                                                                }
                                                            }
                                                        });
                                                    } else {
                                                        throw new RuntimeException("请求url失败");
                                                    }
                                                    } finally {
                                                        conn.disconnect();
                                                    }
                                                } catch (final Exception e) {
                                                    mActivity.runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            if (loadingPopup!=null){
                                                                loadingPopup.dismiss();
                                                            }
                                                            if (e.toString().contains("java.net.UnknownHostException")) {
                                                                CommonUtils.comToast(mActivity, "网络已断开~");
                                                            } else {
                                                                CommonUtils.comToast(mActivity, "发送收藏图片失败,请稍后重试：" + e.toString());
                                                            }
                                                        }
                                                    });
                                                }
                                            }
                                        }.start();
                                    }
                                });

                    }
            }
        });
        // A third close target, separate from the cancel text. Like cancel, it closes the popup
        // without starting anything.
        canceladd.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    /**
     * Layout used for the popup body. Its ids must include every view looked up in onCreate, or
     * findViewById returns null and the setup calls there throw.
     */
    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_sendvideocare;
    }

    @Override
    protected int getMaxWidth() {
        return super.getMaxWidth();
    }

    @Override
    protected int getMaxHeight() {
        return super.getMaxHeight();
    }

    @Override
    protected PopupAnimator getPopupAnimator() {
        return super.getPopupAnimator();
    }

    @Override
    protected int getPopupWidth() {
        return 0;
    }

    @Override
    protected int getPopupHeight() {
        return 0;
    }

}
