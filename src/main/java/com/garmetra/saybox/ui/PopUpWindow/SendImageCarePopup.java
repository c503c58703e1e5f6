/*
 * Shows a centered confirmation popup that previews an image and a recipient, and on confirmation
 * downloads two images and sends them through RongIM as one image message, followed by the typed
 * reply when there is one. The constructor stores the recipient, both image URLs and the
 * conversation kind, and builds a loading popup. onCreate binds the views, wires two close-only
 * controls and one send control. The send control dismisses the popup and picks one of three
 * branches from GlobalBaseValue.userRela and conversationType; each branch starts a worker thread
 * that runs the same download, build and send chain. Delivery, and image failures whose message
 * text matches a socket error, end by posting a finishCare event on the default EventBus, while
 * other failures show a toast.
 */
package com.garmetra.saybox.ui.PopUpWindow;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.animator.PopupAnimator;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.CenterPopupView;
import com.garmetra.saybox.R;
import com.garmetra.saybox.common.AppManager;
import com.garmetra.saybox.event.finishCare;
import com.garmetra.saybox.utils.CommonUtils;
import com.garmetra.saybox.utils.GlobalValue.GlobalBaseValue;

import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.greenrobot.eventbus.EventBus;

/**
 * Every input is stored in a field at construction because the send work runs on a worker thread
 * and in RongIM callbacks after the popup has been dismissed, and reads these fields only then.
 */
public class SendImageCarePopup extends CenterPopupView {
    /**
     * Used by the catch handlers to post work back to the UI thread through runOnUiThread and as
     * the context for the toasts shown there.
     */
    private Activity mActivity;
    /**
     * userId is the conversation target passed to Message.obtain, and userName is passed with the
     * image to sendImageMessage. oriImg and tingImg are URLs, each downloaded to its own local
     * file; oriImg is also shown in the preview.
     */
    private String userName,userId,userAvatar,tingImg,oriImg;
    /**
     * Used to build the loading popup and as the toast context for the click handler and for the
     * first branch's image error.
     */
    private Context mContext;

    /**
     * 0 maps to PRIVATE and 1 to GROUP when a message is built; any other value keeps the PRIVATE
     * default. It also takes part in the branch choice in the send handler.
     */
    private int conversationType=0;
    /**
     * Built once in the constructor and shown only in the third branch of the send handler. It is
     * dismissed by that branch's callbacks and by each branch's catch handler.
     */
    private BasePopupView loadingPopup;
    /**
     * Stores the arguments as given, with no checks. The popup is usable only once onCreate has
     * run, which XPopup does when the popup is shown.
     */
    public SendImageCarePopup(Context context, Activity activity, String userId, String userAvatar, String userName, String tingImg, String oriImg, int conversationType) {
        super(context);
        this.mContext = context;
        this.mActivity = activity;
        this.userId=userId;
        this.userAvatar=userAvatar;
        this.userName=userName;
        this.tingImg=tingImg;
        this.oriImg=oriImg;
        this.conversationType=conversationType;
        // asLoading only builds the loading view with its title and does not show it. Keeping a
        // single instance lets the later callbacks dismiss the same popup that the third branch
        // showed.
        loadingPopup = new XPopup.Builder(mContext)
                .asLoading("正在加载中");

    }

    /**
     * This override and the next two only call super, so the size limits and the animation are
     * CenterPopupView's defaults.
     */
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

    /**
     * CenterPopupView inflates this layout before onCreate, so every id looked up in onCreate must
     * exist in dialog_sendimgcare, or the cast view is null and the next call on it throws.
     */
    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_sendimgcare;
    }

    @Override
    protected int getPopupWidth() {
        return 0;
    }

    @Override
    protected int getPopupHeight() {
        return 0;
    }

    /**
     * Runs after the layout is inflated. The reply EditText found here is captured by the send
     * callbacks and read only when the image send succeeds.
     */
    @Override
    protected void onCreate() {
        super.onCreate();
        // All seven views are looked up by id and cast directly. The casts assume the layout's
        // view types match the declared types.
        SimpleDraweeView sendprofile_avatar = (SimpleDraweeView) findViewById(R.id.sendprofile_avatar);
        TextView sendprofile_name = (TextView) findViewById(R.id.sendprofile_name);

        SimpleDraweeView imgcare_thumb = (SimpleDraweeView) findViewById(R.id.imgcare_thumb);
        EditText sendprofile_reply = (EditText) findViewById(R.id.sendprofile_reply);

        TextView sendprofile_cancel = (TextView) findViewById(R.id.sendprofile_cancel);
        TextView sendprofile_sure = (TextView) findViewById(R.id.sendprofile_sure);
        RelativeLayout sendprofile_canceladd=(RelativeLayout) findViewById(R.id.sendprofile_canceladd);

        // The avatar and the preview image are loaded from the given URL strings. The preview
        // shows oriImg; tingImg is not displayed and is used only for the message.
        sendprofile_avatar.setImageURI(Uri.parse(userAvatar));
        sendprofile_name.setText(userName);
        imgcare_thumb.setImageURI(Uri.parse(oriImg));

        // Closes the popup without starting any download or send.
        sendprofile_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The send flow: close the popup, choose a branch, then on a worker thread download the
        // oriImg file, then the tingImg file, send them as one image message, and on success send
        // the reply text when it is not empty.
        sendprofile_sure.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first does not cancel anything. The threads and callbacks below keep
                // the fields and the reply EditText, so the typed text is still read after the
                // popup has closed.
                dismiss();
                // conversationType 1 is a group conversation
                if (GlobalBaseValue.userRela!=1&&conversationType!=1){
                    if (GlobalBaseValue.userRela==2){
                        // The network work runs on a new thread because Android throws
                        // NetworkOnMainThreadException for network calls on the main thread. The
                        // click returns at once, so the toast after start() appears before any
                        // download has finished.
                        new Thread() {
                            @Override
                            public void run() {
                                try {
                                    // The oriImg image is fetched first, and the tingImg URL is
                                    // opened only after that file is written. If the second
                                    // request fails, the first file stays on disk.
                                    URL oriUrl = new URL(oriImg);
                                    HttpURLConnection oriconn = (HttpURLConnection) oriUrl.openConnection();
                                    try {
                                    // The 6000 ms limit applies both to opening the connection and
                                    // to reading the body.
                                    oriconn.setConnectTimeout(6000);
                                    oriconn.setReadTimeout(6000);
                                    // Only an exact 200 continues. Any other status reaches the
                                    // throw in the matching else, and from there the catch below.
                                    if(oriconn.getResponseCode()==200) {
                                        InputStream oriInputStream = oriconn.getInputStream();
                                        // Each download gets its own id from getRandomId, so the
                                        // two files of one send get separate names as long as the
                                        // ids differ.
                                        String oriPic=CommonUtils.getRandomId();
                                        // No separator follows msgpic, so for an id X the path is
                                        // the external storage root plus /msgpicX.jpg, a file
                                        // directly in that root. readAsFile copies the response
                                        // body into it.
                                        CommonUtils.readAsFile(oriInputStream,new File(Environment.getExternalStorageDirectory()+"/msgpic"+oriPic+".jpg"));
                                        URL urlimg = new URL(tingImg);
                                        HttpURLConnection imgconn = (HttpURLConnection) urlimg.openConnection();
                                        try {
                                        imgconn.setConnectTimeout(6000);
                                        imgconn.setReadTimeout(6000);
                                        // The second download follows the same rule: only a 200
                                        // response leads to sending, and anything else throws.
                                        if(imgconn.getResponseCode()==200){
                                            InputStream inputStream = imgconn.getInputStream();
                                            String tingPic=CommonUtils.getRandomId();
                                            CommonUtils.readAsFile(inputStream,new File(Environment.getExternalStorageDirectory()+"/msgpic"+tingPic+".jpg"));
                                            ImageMessage imageMessage = ImageMessage.obtain(Uri.parse("file://"+ Environment.getExternalStorageDirectory()+"/msgpic"+tingPic+".jpg"), Uri.parse("file://"+ Environment.getExternalStorageDirectory()+"/msgpic"+oriPic+".jpg"));
                                            // This local shadows the int field, which is reached
                                            // as SendImageCarePopup.this.conversationType. In this
                                            // branch the outer test has already excluded 1, so the
                                            // mapping below always leaves PRIVATE.
                                            Conversation.ConversationType conversationType= Conversation.ConversationType.PRIVATE;
                                            if (SendImageCarePopup.this.conversationType==0){
                                                conversationType= Conversation.ConversationType.PRIVATE;
                                            }else if (SendImageCarePopup.this.conversationType==1){
                                                conversationType= Conversation.ConversationType.GROUP;
                                            }
                                            // userId is the target of the message, read as a user
                                            // or group id according to the type chosen above.
                                            Message message = Message.obtain(userId, conversationType, imageMessage);
                                            // The success and error callbacks come from RongIM
                                            // after the send completes. Nothing here touches
                                            // loadingPopup, which this branch never showed.
                                            RongIM.getInstance().sendImageMessage(message, userName, "[图片消息]", new RongIMClient.SendImageMessageCallback() {
                                                @Override
                                                public void onAttached(Message message) {
                                                }

                                                @Override
                                                public void onSuccess(Message message) {
                                                    // The reply is read when the image send succeeds. An
                                                    // empty string skips the text message and posts
                                                    // finishCare directly. Whitespace-only text is not
                                                    // empty and is sent as a message.
                                                    if (!sendprofile_reply.getText().toString().equals("")) {
                                                        TextMessage textMessage = TextMessage.obtain(sendprofile_reply.getText().toString());
                                                        // Same 0/1 mapping as for the image message,
                                                        // recomputed inside the callback because the earlier
                                                        // local is not in scope here.
                                                        Conversation.ConversationType conversationType = Conversation.ConversationType.PRIVATE;
                                                        if (SendImageCarePopup.this.conversationType == 0) {
                                                            conversationType = Conversation.ConversationType.PRIVATE;
                                                        } else if (SendImageCarePopup.this.conversationType == 1) {
                                                            conversationType = Conversation.ConversationType.GROUP;
                                                        }
                                                        Message message1 = Message.obtain(userId, conversationType, textMessage);
                                                        // The text message is sent with null push content
                                                        // and null push data, unlike the image send.
                                                        RongIM.getInstance().sendMessage(message1, null, null, new IRongCallback.ISendMessageCallback() {
                                                            @Override
                                                            public void onAttached(Message message) {
                                                            }

                                                            @Override
                                                            public void onSuccess(Message message) {
                                                                // When there is a reply, finishCare is posted only
                                                                // after the text is also delivered, so subscribers
                                                                // get it after both messages.
                                                                EventBus.getDefault().post(
                                                                        new finishCare());
                                                            }

                                                            @Override
                                                            public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                                                                // The socket case is matched on the error's message
                                                                // text rather than its numeric value; a match gives
                                                                // the network-disconnected toast.
                                                                if (errorCode.getMessage().equals("Socket does not exist")) {
                                                                    // Toasts in these callbacks go to whichever activity
                                                                    // AppManager reports as current when the callback
                                                                    // runs, and are skipped when it returns null.
                                                                    Activity activity1 = AppManager.AppManager.currentActivity();
                                                                    if (activity1 != null) {
                                                                        CommonUtils.comToast(activity1, "网络已断开~");
                                                                    }
                                                                } else {
                                                                    // Value 22406 gets its own fixed message; any other
                                                                    // value is shown as the error-code prefix followed
                                                                    // by the number.
                                                                    if (errorCode.getValue() == 22406) {
                                                                        Activity activity1 = AppManager.AppManager.currentActivity();
                                                                        if (activity1 != null) {
                                                                            CommonUtils.comToast(activity1, "不在群组中");
                                                                        }
                                                                    } else {
                                                                        Activity activity1 = AppManager.AppManager.currentActivity();
                                                                        if (activity1 != null) {
                                                                            CommonUtils.comToast(activity1, "错误码:" + errorCode.getValue());
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        });
                                                    } else {
                                                        // An empty reply ends the flow here with the same
                                                        // finishCare event as a delivered reply.
                                                        EventBus.getDefault().post(
                                                                new finishCare());
                                                    }
                                                }

                                                @Override
                                                public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                                                    // A socket-missing image error still posts
                                                    // finishCare, the same event as success. Any other
                                                    // error shows the RongIM error message on mContext.
                                                    if (errorCode.getMessage().equals("Socket does not exist")) {
                                                        EventBus.getDefault().post(
                                                                new finishCare());
                                                    } else {
                                                        CommonUtils.comToast(mContext, errorCode.getMessage());
                                                    }
                                                }

                                                @Override
                                                public void onProgress(Message message, int i) {
                                                }
                                            });
                                        }else {
                                            // Thrown inside the inner try, so the finally
                                            // disconnects imgconn, then the outer finally
                                            // disconnects oriconn, and then the catch handles it.
                                            throw new RuntimeException("请求url失败");
                                        }
                                        } finally {
                                            // Runs on success and on failure alike. On success,
                                            // sendImageMessage has already been given the local
                                            // files, so closing the connection leaves the send as
                                            // it is.
                                            imgconn.disconnect();
                                        }
                                    }else {
                                        throw new RuntimeException("请求url失败");
                                    }
                                    } finally {
                                        oriconn.disconnect();
                                    }
                                } catch (Exception e) {

                                    // The catch covers bad URLs, timeouts, I/O and file-writing
                                    // errors and the non-200 throws. Toasts and the popup must be
                                    // used on the UI thread, so that work is posted to mActivity.
                                    mActivity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            loadingPopup.dismiss();
                                            // UnknownHostException is detected by text.
                                            // e.toString() begins with the class name, so
                                            // "java.net.UnknownHostException: ..." matches, while
                                            // for example a SocketTimeoutException gets the
                                            // generic failure toast with its own text appended.
                                            if (e.toString().contains("java.net.UnknownHostException")){
                                                CommonUtils.comToast(mActivity,"网络已断开~");
                                            }else {
                                                CommonUtils.comToast(mActivity,"发送收藏图片失败,请稍后重试："+e.toString());
                                            }
                                        }
                                    });
                                }
                            }
                        }.start();
                        // Shown right after start(), whatever the send's outcome, and usually
                        // before it.
                        CommonUtils.comToast(mContext,"您的消息已发出，但被对方拒绝");
                    }else {
                        // Runs the same download and send chain as the first branch. It differs in
                        // how image send errors are reported and in the toast shown after start().
                        new Thread() {
                            @Override
                            public void run() {
                                try {
                                    URL oriUrl = new URL(oriImg);
                                    HttpURLConnection oriconn = (HttpURLConnection) oriUrl.openConnection();
                                    try {
                                    oriconn.setConnectTimeout(6000);
                                    oriconn.setReadTimeout(6000);
                                    // As in the first branch, a non-200 reply for the oriImg URL
                                    // stops the chain before the tingImg URL is opened.
                                    if(oriconn.getResponseCode()==200) {
                                        InputStream oriInputStream = oriconn.getInputStream();
                                        String oriPic=CommonUtils.getRandomId();
                                        CommonUtils.readAsFile(oriInputStream,new File(Environment.getExternalStorageDirectory()+"/msgpic"+oriPic+".jpg"));
                                        URL urlimg = new URL(tingImg);
                                        HttpURLConnection imgconn = (HttpURLConnection) urlimg.openConnection();
                                        try {
                                        imgconn.setConnectTimeout(6000);
                                        imgconn.setReadTimeout(6000);
                                        if(imgconn.getResponseCode()==200){
                                            InputStream inputStream = imgconn.getInputStream();
                                            String tingPic=CommonUtils.getRandomId();
                                            CommonUtils.readAsFile(inputStream,new File(Environment.getExternalStorageDirectory()+"/msgpic"+tingPic+".jpg"));
                                            ImageMessage imageMessage = ImageMessage.obtain(Uri.parse("file://"+ Environment.getExternalStorageDirectory()+"/msgpic"+tingPic+".jpg"), Uri.parse("file://"+ Environment.getExternalStorageDirectory()+"/msgpic"+oriPic+".jpg"));
                                            // As in the first branch, the outer test has ruled out
                                            // 1, so this mapping yields PRIVATE here.
                                            Conversation.ConversationType conversationType= Conversation.ConversationType.PRIVATE;
                                            if (SendImageCarePopup.this.conversationType==0){
                                                conversationType= Conversation.ConversationType.PRIVATE;
                                            }else if (SendImageCarePopup.this.conversationType==1){
                                                conversationType= Conversation.ConversationType.GROUP;
                                            }
                                            Message message = Message.obtain(userId, conversationType, imageMessage);
                                            RongIM.getInstance().sendImageMessage(message, userName, "[图片消息]", new RongIMClient.SendImageMessageCallback() {
                                                @Override
                                                public void onAttached(Message message) {
                                                }

                                                @Override
                                                public void onSuccess(Message message) {
                                                    // Same reply handling as the first branch: a
                                                    // non-empty reply is sent as a second message, an
                                                    // empty one posts finishCare at once.
                                                    if (!sendprofile_reply.getText().toString().equals("")) {
                                                        TextMessage textMessage = TextMessage.obtain(sendprofile_reply.getText().toString());
                                                        Conversation.ConversationType conversationType = Conversation.ConversationType.PRIVATE;
                                                        if (SendImageCarePopup.this.conversationType == 0) {
                                                            conversationType = Conversation.ConversationType.PRIVATE;
                                                        } else if (SendImageCarePopup.this.conversationType == 1) {
                                                            conversationType = Conversation.ConversationType.GROUP;
                                                        }
                                                        Message message1 = Message.obtain(userId, conversationType, textMessage);
                                                        RongIM.getInstance().sendMessage(message1, null, null, new IRongCallback.ISendMessageCallback() {
                                                            @Override
                                                            public void onAttached(Message message) {
                                                            }

                                                            @Override
                                                            public void onSuccess(Message message) {
                                                                // finishCare is posted only after the reply is
                                                                // delivered.
                                                                EventBus.getDefault().post(
                                                                        new finishCare());
                                                            }

                                                            @Override
                                                            public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                                                                // Same three-way error reporting as the first
                                                                // branch's reply error: socket text, value 22406, or
                                                                // the numeric value.
                                                                if (errorCode.getMessage().equals("Socket does not exist")) {
                                                                    Activity activity1 = AppManager.AppManager.currentActivity();
                                                                    if (activity1 != null) {
                                                                        CommonUtils.comToast(activity1, "网络已断开~");
                                                                    }
                                                                } else {
                                                                    if (errorCode.getValue() == 22406) {
                                                                        Activity activity1 = AppManager.AppManager.currentActivity();
                                                                        if (activity1 != null) {
                                                                            CommonUtils.comToast(activity1, "不在群组中");
                                                                        }
                                                                    } else {
                                                                        Activity activity1 = AppManager.AppManager.currentActivity();
                                                                        if (activity1 != null) {
                                                                            CommonUtils.comToast(activity1, "错误码:" + errorCode.getValue());
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        });
                                                    } else {
                                                        EventBus.getDefault().post(
                                                                new finishCare());
                                                    }
                                                }

                                                @Override
                                                public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                                                    // A socket-missing image error posts finishCare, as
                                                    // in the first branch.
                                                    if (errorCode.getMessage().equals("Socket does not exist")) {
                                                        EventBus.getDefault().post(
                                                                new finishCare());
                                                    } else {
                                                        // Unlike the first branch, other image errors use
                                                        // AppManager's current activity, with the 22406
                                                        // special case and the numeric fallback.
                                                        if (errorCode.getValue() == 22406) {
                                                            Activity activity = AppManager.AppManager.currentActivity();
                                                            if (activity != null) {
                                                                CommonUtils.comToast(activity, "不在群组中");
                                                            }
                                                        } else {
                                                            Activity activity = AppManager.AppManager.currentActivity();
                                                            if (activity != null) {
                                                                CommonUtils.comToast(activity, "错误码:" + errorCode.getValue());
                                                            }
                                                        }
                                                    }
                                                }

                                                @Override
                                                public void onProgress(Message message, int i) {
                                                }
                                            });
                                        }else {
                                            // Same throw path as the first branch: both finally
                                            // blocks disconnect before the catch.
                                            throw new RuntimeException("请求url失败");
                                        }
                                        } finally {
                                            imgconn.disconnect();
                                        }
                                    }else {
                                        throw new RuntimeException("请求url失败");
                                    }
                                    } finally {
                                        oriconn.disconnect();
                                    }
                                } catch (Exception e) {

                                    // Same failure reporting as the first branch, on the UI
                                    // thread.
                                    mActivity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            loadingPopup.dismiss();
                                            if (e.toString().contains("java.net.UnknownHostException")){
                                                CommonUtils.comToast(mActivity,"网络已断开~");
                                            }else {
                                                CommonUtils.comToast(mActivity,"发送收藏图片失败,请稍后重试："+e.toString());
                                            }
                                        }
                                    });
                                }
                            }
                        }.start();
                        // Shown as soon as the thread starts, before any download result.
                        CommonUtils.comToast(mContext,"对方开启了好友请求,请先发送验证");
                    }
                }else {
                    // Shown on the UI thread before the worker starts. In this branch it is
                    // dismissed on every ending path: reply delivered or failed, empty reply,
                    // image error, or the catch.
                    loadingPopup.show();
                    new Thread() {
                        @Override
                        public void run() {
                            try {
                                // Same download order and limits as the other branches: oriImg
                                // first, then tingImg, each needing a 200 response.
                                URL oriUrl = new URL(oriImg);
                                HttpURLConnection oriconn = (HttpURLConnection) oriUrl.openConnection();
                                try {
                                oriconn.setConnectTimeout(6000);
                                oriconn.setReadTimeout(6000);
                                if(oriconn.getResponseCode()==200) {
                                    InputStream oriInputStream = oriconn.getInputStream();
                                    String oriPic=CommonUtils.getRandomId();
                                    CommonUtils.readAsFile(oriInputStream,new File(Environment.getExternalStorageDirectory()+"/msgpic"+oriPic+".jpg"));
                                    URL urlimg = new URL(tingImg);
                                    HttpURLConnection imgconn = (HttpURLConnection) urlimg.openConnection();
                                    try {
                                    imgconn.setConnectTimeout(6000);
                                    imgconn.setReadTimeout(6000);
                                    if(imgconn.getResponseCode()==200){
                                        InputStream inputStream = imgconn.getInputStream();
                                        String tingPic=CommonUtils.getRandomId();
                                        CommonUtils.readAsFile(inputStream,new File(Environment.getExternalStorageDirectory()+"/msgpic"+tingPic+".jpg"));
                                        ImageMessage imageMessage = ImageMessage.obtain(Uri.parse("file://"+ Environment.getExternalStorageDirectory()+"/msgpic"+tingPic+".jpg"), Uri.parse("file://"+ Environment.getExternalStorageDirectory()+"/msgpic"+oriPic+".jpg"));
                                        // This is the only branch where the field can be 1, so
                                        // GROUP is reached only here. Example: field 1 gives
                                        // GROUP, field 0 gives PRIVATE, and field 4 keeps the
                                        // PRIVATE default.
                                        Conversation.ConversationType conversationType= Conversation.ConversationType.PRIVATE;
                                        if (SendImageCarePopup.this.conversationType==0){
                                            conversationType= Conversation.ConversationType.PRIVATE;
                                        }else if (SendImageCarePopup.this.conversationType==1){
                                            conversationType= Conversation.ConversationType.GROUP;
                                        }
                                        Message message = Message.obtain(userId, conversationType, imageMessage);
                                        RongIM.getInstance().sendImageMessage(message, userName, "[图片消息]", new RongIMClient.SendImageMessageCallback() {
                                            @Override
                                            public void onAttached(Message message) {
                                            }

                                            @Override
                                            public void onSuccess(Message message) {
                                                // Same reply rule as before; loadingPopup stays
                                                // visible until the reply's own callback runs.
                                                if (!sendprofile_reply.getText().toString().equals("")) {
                                                    TextMessage textMessage = TextMessage.obtain(sendprofile_reply.getText().toString());
                                                    Conversation.ConversationType conversationType = Conversation.ConversationType.PRIVATE;
                                                    if (SendImageCarePopup.this.conversationType == 0) {
                                                        conversationType = Conversation.ConversationType.PRIVATE;
                                                    } else if (SendImageCarePopup.this.conversationType == 1) {
                                                        conversationType = Conversation.ConversationType.GROUP;
                                                    }
                                                    Message message1 = Message.obtain(userId, conversationType, textMessage);
                                                    RongIM.getInstance().sendMessage(message1, null, null, new IRongCallback.ISendMessageCallback() {
                                                        @Override
                                                        public void onAttached(Message message) {
                                                        }

                                                        @Override
                                                        public void onSuccess(Message message) {
                                                            // The loading popup closes only after both messages
                                                            // are delivered, then finishCare is posted.
                                                            loadingPopup.dismiss();
                                                            EventBus.getDefault().post(
                                                                    new finishCare());
                                                        }

                                                        @Override
                                                        public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                                                            // Dismissed before any error toast, so the toast is
                                                            // not left behind a loading popup that stays open.
                                                            loadingPopup.dismiss();
                                                            if (errorCode.getMessage().equals("Socket does not exist")) {
                                                                Activity activity1 = AppManager.AppManager.currentActivity();
                                                                if (activity1 != null) {
                                                                    CommonUtils.comToast(activity1, "网络已断开~");
                                                                }
                                                            } else {
                                                                if (errorCode.getValue() == 22406) {
                                                                    Activity activity1 = AppManager.AppManager.currentActivity();
                                                                    if (activity1 != null) {
                                                                        CommonUtils.comToast(activity1, "不在群组中");
                                                                    }
                                                                } else {
                                                                    Activity activity1 = AppManager.AppManager.currentActivity();
                                                                    if (activity1 != null) {
                                                                        CommonUtils.comToast(activity1, "错误码:" + errorCode.getValue());
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    });
                                                } else {
                                                    // With no reply, the image success alone closes the
                                                    // loading popup and posts finishCare.
                                                    loadingPopup.dismiss();
                                                    EventBus.getDefault().post(
                                                            new finishCare());
                                                }
                                            }

                                            @Override
                                            public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                                                // Dismissed first on every image error; the
                                                // reporting that follows matches the second branch.
                                                loadingPopup.dismiss();
                                                if (errorCode.getMessage().equals("Socket does not exist")) {
                                                    EventBus.getDefault().post(
                                                            new finishCare());
                                                } else {
                                                    if (errorCode.getValue() == 22406) {
                                                        Activity activity = AppManager.AppManager.currentActivity();
                                                        if (activity != null) {
                                                            CommonUtils.comToast(activity, "不在群组中");
                                                        }
                                                    } else {
                                                        Activity activity = AppManager.AppManager.currentActivity();
                                                        if (activity != null) {
                                                            CommonUtils.comToast(activity, "错误码:" + errorCode.getValue());
                                                        }
                                                    }
                                                }
                                            }

                                            @Override
                                            public void onProgress(Message message, int i) {
                                            }
                                        });
                                    }else {
                                        // This throw, like the others, is caught below, where the
                                        // loading popup shown in this branch is dismissed.
                                        throw new RuntimeException("请求url失败");
                                    }
                                    } finally {
                                        imgconn.disconnect();
                                    }
                                }else {
                                    throw new RuntimeException("请求url失败");
                                }
                                } finally {
                                    oriconn.disconnect();
                                }
                            } catch (Exception e) {

                                // Both the loadingPopup.dismiss and the toast run on the UI
                                // thread.
                                mActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        loadingPopup.dismiss();
                                        if (e.toString().contains("java.net.UnknownHostException")){
                                            CommonUtils.comToast(mActivity,"网络已断开~");
                                        }else {
                                            CommonUtils.comToast(mActivity,"发送收藏图片失败,请稍后重试："+e.toString());
                                        }
                                    }
                                });
                            }
                        }
                    }.start();
                }
            }
        });
        // A second close control, handled exactly like the cancel text: it only dismisses and
        // sends nothing.
        sendprofile_canceladd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

}
