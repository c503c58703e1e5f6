/*
 * Shows a centered dialog with a contact's avatar, name and optional note. On confirm it re-sends
 * a saved voice clip to that user or group through RongIM, followed by the typed reply as a text
 * message when one was entered. The constructor stores the inputs and prebuilds a loading popup,
 * and onCreate binds the views and wires the buttons. Confirming downloads the clip from oriImg on
 * a worker thread into a timestamped .aac file, then sends an HQVoiceMessage from the UI thread.
 * Completion posts a finishCare event, failures dismiss the loader and toast, and the global
 * userRela with conversationType picks one of three near-identical send branches.
 */
package com.garmetra.saybox.ui.PopUpWindow;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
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
import io.rong.message.HQVoiceMessage;
import io.rong.message.TextMessage;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.greenrobot.eventbus.EventBus;

import static com.garmetra.saybox.utils.CommonUtils.comToast;

/**
 * Extends CenterPopupView, so the base class inflates getImplLayoutId() into a centered container
 * and calls onCreate once those views exist. All data arrives through the constructor; nothing is
 * reloaded later.
 */
public class SendVoiceCarePopup extends CenterPopupView {
    /**
     * Used to find the msgvoice storage directory, to build the loading popup and for the trailing
     * toasts shown right after a confirm click in the second and third branches.
     */
    private Context mContext;
    /**
     * Activity whose UI thread receives the download-failure toasts. The success path instead
     * posts to whatever activity AppManager reports as current at that moment.
     */
    private Activity mActivity;
    /**
     * Target of both the voice and the text message, sent under the PRIVATE or GROUP type that
     * conversationType selects.
     */
    private String userId;
    private String userAvatar;
    /**
     * Shown as the dialog title and also passed as the second argument of every voice sendMessage
     * call.
     */
    private String userName;
    private String tingImg;
    /**
     * Remote address of the voice clip. It is opened with HttpURLConnection for the download and,
     * in the first branch only, also set as the message's media URL.
     */
    private String oriImg;
    /**
     * Clip length passed unchanged to HQVoiceMessage.obtain; the downloaded file is never measured
     * here.
     */
    private int duration = 0;
    /**
     * 0 selects a PRIVATE conversation and 1 a GROUP one; any other value keeps the PRIVATE
     * default. A value of 1 also forces the first branch whatever userRela holds.
     */
    private int conversationType;
    /**
     * Loading indicator created once in the constructor. Only the first branch shows it, while
     * every completion and failure path in all three branches calls dismiss on it.
     */
    private BasePopupView loadingPopup;
    /**
     * Optional note under the header; null or empty hides its label in onCreate.
     */
    private String extra = "";

    /**
     * Stores the caller's values without checking them and prepares the loading popup up front, so
     * the click handler only has to call show and dismiss. Views are not touched here because they
     * do not exist until onCreate.
     */
    public SendVoiceCarePopup(Context context,Activity activity,String userId,String userAvatar,String userName,String tingImg,String oriImg,int duration,int conversationType,String extra) {
        super(context);
        this.mContext = context;
        this.mActivity = activity;
        this.userId = userId;
        this.userAvatar = userAvatar;
        this.userName = userName;
        this.tingImg = tingImg;
        this.oriImg = oriImg;
        this.duration = duration;
        this.conversationType = conversationType;
        this.extra = extra;
        // asLoading returns the configured loading popup without displaying it; nothing appears on
        // screen until show() is called in the first branch.
        loadingPopup = new XPopup.Builder(mContext)
                .asLoading("正在加载中");
    }

    /**
     * The layout returned here must contain every R.id.sendprofile_* view that onCreate looks up;
     * a missing id leaves the matching local null and fails at its first use.
     */
    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_sendvoicecare;
    }

    /**
     * Keeps CenterPopupView's default width limit unchanged.
     */
    @Override
    protected int getMaxWidth() {
        return super.getMaxWidth();
    }

    /**
     * Keeps the base popup's default animation unchanged.
     */
    @Override
    protected PopupAnimator getPopupAnimator() {
        return super.getPopupAnimator();
    }
    /**
     * Runs after the layout is inflated, so findViewById resolves against this popup's content. It
     * fills the header, toggles the note label and attaches the three click handlers; nothing is
     * downloaded or sent until the confirm handler fires.
     */
    @Override
    protected void onCreate() {
        super.onCreate();
        SimpleDraweeView avatar = (SimpleDraweeView)findViewById(R.id.sendprofile_avatar);
        TextView name = (TextView)findViewById(R.id.sendprofile_name);
        // Reply box. It is read only later, inside the voice-send success callbacks, so whatever
        // text it holds at that moment becomes the follow-up text message.
        EditText sendprofile_reply = (EditText)findViewById(R.id.sendprofile_reply);
        TextView cancel = (TextView)findViewById(R.id.sendprofile_cancel);
        TextView sure = (TextView)findViewById(R.id.sendprofile_sure);
        TextView extratext = (TextView)findViewById(R.id.sendprofile_extra);
        // Second close target next to the cancel text; both dismiss the dialog without sending.
        RelativeLayout canceladd = (RelativeLayout)findViewById(R.id.sendprofile_canceladd);

        // The avatar view loads whatever URI userAvatar parses to; the name is shown as given.
        avatar.setImageURI(Uri.parse(userAvatar));
        name.setText(userName);
        // The label shows only for a non-null, non-empty note. Example: extra "hello" makes the
        // label visible with that text, while null and "" both end with the label GONE.
        if(extra != null )
        {
            if(!extra.equals("")) {
                extratext.setText(extra);
                extratext.setVisibility(View.VISIBLE);
            }
            else
            {
                extratext.setVisibility(View.GONE);
            }
        }
        else
        {
            extratext.setVisibility(View.GONE);
        }

        //取消
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes the dialog only; no download, message or event is started.
                SendVoiceCarePopup.this.dismiss();
            }
        });

        //发送
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog closes before any work begins, so from here on progress is reported
                // only through the separate loadingPopup and toasts. The reply EditText and the
                // fields stay reachable because the inner classes capture them.
                SendVoiceCarePopup.this.dismiss();

                //userRela为1或群聊时直接发送，否则发送后给出提示
                if(GlobalBaseValue.userRela == 1 || conversationType == 1) {
                    // Reached when userRela is 1 or the chat is a group. Example: userRela 2 with
                    // conversationType 1 lands here because the group test is part of this first
                    // condition, while userRela 2 with conversationType 0 goes to the second
                    // branch.
                    loadingPopup.show();
                    //下载音频到组件
                    try {
                        // The download runs on a new thread because Android forbids network I/O on
                        // the main thread. The send is handed back to a UI thread once the file is
                        // written.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // One try covers the path, the URL, the download and the UI-thread
                                // hand-off, so any exception among them, including the non-200
                                // check below, ends in the catch that toasts on mActivity.
                                try {
                                    // A separator is added between the directory path and the
                                    // timestamp. With a directory ".../files/msgvoice" and
                                    // currentTimeMillis() of 123, the file is
                                    // ".../files/msgvoice/123.aac". It sits inside the directory.
                                    // If external storage is unavailable,
                                    // getExternalFilesDir returns null, and the resulting
                                    // exception goes to the catch below.
                                    String tempFileName = mContext.getExternalFilesDir("msgvoice").getPath() + File.separator + System.currentTimeMillis() + ".aac";
                                    //连接网络
                                    String path = oriImg;
                                    // new URL throws MalformedURLException for a malformed
                                    // address, which then reaches the catch below and shows the
                                    // generic failure toast with the exception text.
                                    URL url = null;
                                    url = new URL(path);
                                    // openConnection does not contact the server yet; the request
                                    // goes out at getResponseCode, after both timeouts are set.
                                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                                    // The inner try lets disconnect run whether the status check,
                                    // the stream read or the file write fails; the exception still
                                    // propagates to the outer catch.
                                    try {
                                    conn.setConnectTimeout(6 * 1000);  //设置超时时间为6秒，注意一定要设置，否则一直转圈圈
                                    // The read timeout applies to each blocking read of the body,
                                    // so a transfer that stalls for six seconds fails instead of
                                    // holding the worker thread.
                                    conn.setReadTimeout(6 * 1000);
                                    // Only exactly 200 counts as success. Example: a 404 throws
                                    // here, and the catch shows the failure toast ending in
                                    // "java.lang.RuntimeException: 请求url失败".
                                    if (conn.getResponseCode() != 200) {
                                        throw new RuntimeException("请求url失败");
                                    }

                                    //下载
                                    InputStream has = conn.getInputStream();
                                    // The stream and this target file go to
                                    // CommonUtils.readAsFile; the send step treats the file as
                                    // complete once that call returns.
                                    File tempFileDirPath = new File(tempFileName);
                                    CommonUtils.readAsFile(has, tempFileDirPath);
                                    } finally {
                                        // The connection is released after the copy and before the
                                        // UI hand-off, so the send never keeps the HTTP connection
                                        // open.
                                        conn.disconnect();
                                    }

                                    // Posts to the activity AppManager reports as current rather
                                    // than mActivity. If none is reported, the dereference throws
                                    // here and the catch below shows the failure toast on
                                    // mActivity.
                                    AppManager.AppManager.currentActivity().runOnUiThread(
                                            new Runnable() {
                                                @Override
                                                public void run() {
                                                    //发送音频消息
                                                    HQVoiceMessage hqVoiceMessage = HQVoiceMessage.obtain(Uri.parse("file://" + tempFileName), duration);
                                                    // Also records the remote address as the media URL;
                                                    // the other two branches leave it unset.
                                                    hqVoiceMessage.setMediaUrl(Uri.parse(oriImg));
                                                    // Starts as PRIVATE so that conversationType values
                                                    // other than 0 and 1 still give a valid type; 0
                                                    // simply reassigns the same value.
                                                    Conversation.ConversationType conversationType2 = Conversation.ConversationType.PRIVATE;
                                                    if(conversationType==0){
                                                        conversationType2 = Conversation.ConversationType.PRIVATE;
                                                    }
                                                    else if(conversationType==1){
                                                        conversationType2 = Conversation.ConversationType.GROUP;
                                                    }

                                                    // Pairs the target id and conversation type with the
                                                    // voice content; userId is used as-is for both
                                                    // private and group targets.
                                                    Message hqVoiceMessage_ = Message.obtain(userId, conversationType2, hqVoiceMessage);
                                                    // A successful voice send chains the optional text
                                                    // reply; a failed one deletes the temporary audio
                                                    // file and reports the error.
                                                    RongIM.getInstance().sendMessage(hqVoiceMessage_, userName, "[语音消息]", new IRongCallback.ISendMessageCallback() {
                                                        // Nothing is done at the attach stage; the loader
                                                        // stays up until onSuccess or onError runs.
                                                        @Override
                                                        public void onAttached(Message message) {

                                                        }

                                                        @Override
                                                        public void onSuccess(Message message) {
                                                            // The reply is read only after the voice send has
                                                            // succeeded, so the text always follows the voice.
                                                            // An empty box skips the second send and finishes at
                                                            // once in the else below.
                                                            if(!sendprofile_reply.getText().toString().equals("")) {
                                                                // The box's text is used verbatim; a reply made only
                                                                // of spaces is not empty and is sent.
                                                                TextMessage textMessage = TextMessage.obtain(sendprofile_reply.getText().toString());

                                                                // The outer conversationType2 is reassigned, so it
                                                                // is not effectively final and cannot be captured by
                                                                // this anonymous class; the same mapping is
                                                                // therefore repeated here.
                                                                Conversation.ConversationType conversationType2 = Conversation.ConversationType.PRIVATE;
                                                                if(conversationType==0){
                                                                    conversationType2 = Conversation.ConversationType.PRIVATE;
                                                                }
                                                                else if(conversationType==1){
                                                                    conversationType2 = Conversation.ConversationType.GROUP;
                                                                }

                                                                Message textmessage_ = Message.obtain(userId, conversationType2, textMessage);
                                                                // Sent with null for both string arguments, unlike
                                                                // the voice message. From here on only this second
                                                                // send decides whether finishCare is posted or a
                                                                // toast is shown.
                                                                RongIM.getInstance().sendMessage(textmessage_, null, null, new IRongCallback.ISendMessageCallback() {
                                                                    @Override
                                                                    public void onAttached(Message message) {

                                                                    }

                                                                    @Override
                                                                    public void onSuccess(Message message) {
                                                                        // Both sends succeeded: the loader closes and
                                                                        // finishCare is posted on the default EventBus for
                                                                        // its subscribers.
                                                                        loadingPopup.dismiss();
                                                                        EventBus.getDefault().post(new finishCare());
                                                                    }

                                                                    @Override
                                                                    public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                                                                        // A text failure leaves the already-delivered voice
                                                                        // message and its local file in place; only a toast
                                                                        // reports it.
                                                                        loadingPopup.dismiss();
                                                                        // Errors are told apart first by the message text,
                                                                        // then by the numeric value, and the first match
                                                                        // wins. Example: value 22406 shows the not-in-group
                                                                        // toast, and any other value shows "错误码:" followed
                                                                        // by that number.
                                                                        if(errorCode.getMessage().equals("Socket does not exist")){
                                                                            // Each toast is skipped when no current activity is
                                                                            // reported, so the failure then ends silently apart
                                                                            // from the loader closing.
                                                                            if(AppManager.AppManager.currentActivity()!=null) {
                                                                                comToast(AppManager.AppManager.currentActivity(), "网络已断开~");
                                                                            }
                                                                        }
                                                                        else if(errorCode.getValue()==22406){
                                                                            if(AppManager.AppManager.currentActivity()!=null) {
                                                                                comToast(AppManager.AppManager.currentActivity(), "不在群组中");
                                                                            }
                                                                        }
                                                                        else
                                                                        {
                                                                            if(AppManager.AppManager.currentActivity()!=null) {
                                                                                comToast(AppManager.AppManager.currentActivity(), "错误码:" + errorCode.getValue());
                                                                            }
                                                                        }
                                                                    }
                                                                });
                                                            }
                                                            else{
                                                                // No reply typed: the voice send alone completes the
                                                                // flow and posts the same finishCare event.
                                                                loadingPopup.dismiss();
                                                                EventBus.getDefault().post(new finishCare());
                                                            }
                                                        }

                                                        @Override
                                                        public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                                                            //刪除语音文件
                                                            CommonUtils.deleteSingleFile("file://" + tempFileName);
                                                            loadingPopup.dismiss();
                                                            // For the "Socket does not exist" message no toast
                                                            // appears and finishCare is posted, as on success.
                                                            // Only the 22406 value and other codes produce
                                                            // toasts in this callback.
                                                            if(errorCode.getMessage().equals("Socket does not exist")){
                                                                EventBus.getDefault().post(new finishCare());
                                                            }
                                                            else if(errorCode.getValue()==22406){
                                                                if(AppManager.AppManager.currentActivity()!=null) {
                                                                    comToast(AppManager.AppManager.currentActivity(), "不在群组中");
                                                                }
                                                            }
                                                            else
                                                            {
                                                                if(AppManager.AppManager.currentActivity()!=null) {
                                                                    comToast(AppManager.AppManager.currentActivity(), "错误码:" + errorCode.getValue());
                                                                }
                                                            }
                                                        }
                                                    });
                                                }
                                            }
                                    );
                                } catch (Exception e) {
                                    // This catch runs on the worker thread, so the loader
                                    // dismissal and toast are handed to mActivity's UI thread. It
                                    // covers storage, URL, HTTP, copy and missing-current-activity
                                    // failures.
                                    mActivity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            loadingPopup.dismiss();
                                            // Detection is by text: a thrown
                                            // UnknownHostException's toString starts with its
                                            // class name, so a failed host lookup shows the
                                            // network-down toast. Every other exception shows the
                                            // generic failure toast with its own text appended.
                                            if (e.toString().contains("java.net.UnknownHostException")) {
                                                comToast(mActivity, "网络已断开~");
                                            } else {
                                                comToast(mActivity, "发送收藏语音失败,请稍后重试：" + e.toString());
                                            }
                                        }
                                    });
                                }
                            }
                        }).start();
                    } catch (Exception e) {
                        // Reached only if creating or starting the thread throws; failures inside
                        // run() are handled by the catch within it.
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loadingPopup.dismiss();
                                if (e.toString().contains("java.net.UnknownHostException")) {
                                    comToast(mActivity, "网络已断开~");
                                } else {
                                    comToast(mActivity, "发送收藏语音失败,请稍后重试：" + e.toString());
                                }
                            }
                        });
                    }
                }
                else if(GlobalBaseValue.userRela == 2)
                {
                    // Second branch, for userRela 2 in a non-group chat. It repeats the
                    // download-and-send sequence without showing the loader first, then adds a
                    // toast of its own.
                    try {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // Same timestamped path scheme as the first branch; the name
                                    // is fixed at the moment this thread runs.
                                    String tempFileName = mContext.getExternalFilesDir("msgvoice").getPath() + File.separator + System.currentTimeMillis() + ".aac";
                                    //连接网络
                                    String path = oriImg;
                                    URL url = null;
                                    url = new URL(path);
                                    // Same request setup as the first branch: six-second timeouts,
                                    // a strict 200 check and a disconnect in finally.
                                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                                    try {
                                    conn.setConnectTimeout(6 * 1000);  //设置超时时间为6秒，注意一定要设置，否则一直转圈圈
                                    conn.setReadTimeout(6 * 1000);
                                    if (conn.getResponseCode() != 200) {
                                        throw new RuntimeException("请求url失败");
                                    }

                                    //下载
                                    InputStream has = conn.getInputStream();
                                    File tempFileDirPath = new File(tempFileName);
                                    CommonUtils.readAsFile(has, tempFileDirPath);
                                    } finally {
                                        conn.disconnect();
                                    }

                                    // The same null-current-activity rule applies: a missing
                                    // activity throws into the catch below before any message is
                                    // built.
                                    AppManager.AppManager.currentActivity().runOnUiThread(
                                            new Runnable() {
                                                @Override
                                                public void run() {
                                                    //发送音频消息
                                                    HQVoiceMessage hqVoiceMessage = HQVoiceMessage.obtain(Uri.parse("file://" + tempFileName), duration);

                                                    // No media URL is set in this branch, so the message
                                                    // carries only the local file URI and the duration.
                                                    Conversation.ConversationType conversationType2 = Conversation.ConversationType.PRIVATE;
                                                    if(conversationType==0){
                                                        conversationType2 = Conversation.ConversationType.PRIVATE;
                                                    }
                                                    else if(conversationType==1){
                                                        conversationType2 = Conversation.ConversationType.GROUP;
                                                    }

                                                    Message hqVoiceMessage_ = Message.obtain(userId, conversationType2, hqVoiceMessage);
                                                    // Callbacks match the first branch: success chains
                                                    // the optional reply, and failure deletes the
                                                    // temporary file and reports the error.
                                                    RongIM.getInstance().sendMessage(hqVoiceMessage_, userName, "[语音消息]", new IRongCallback.ISendMessageCallback() {
                                                        @Override
                                                        public void onAttached(Message message) {

                                                        }

                                                        @Override
                                                        public void onSuccess(Message message) {
                                                            // As in the first branch, the reply box is read at
                                                            // callback time and an empty box finishes
                                                            // immediately.
                                                            if(!sendprofile_reply.getText().toString().equals("")) {
                                                                TextMessage textMessage = TextMessage.obtain(sendprofile_reply.getText().toString());

                                                                Conversation.ConversationType conversationType2 = Conversation.ConversationType.PRIVATE;
                                                                if(conversationType==0){
                                                                    conversationType2 = Conversation.ConversationType.PRIVATE;
                                                                }
                                                                else if(conversationType==1){
                                                                    conversationType2 = Conversation.ConversationType.GROUP;
                                                                }

                                                                Message textmessage_ = Message.obtain(userId, conversationType2, textMessage);
                                                                // The text send's outcome alone decides between
                                                                // finishCare and a toast in this branch as well.
                                                                RongIM.getInstance().sendMessage(textmessage_, null, null, new IRongCallback.ISendMessageCallback() {
                                                                    @Override
                                                                    public void onAttached(Message message) {

                                                                    }

                                                                    @Override
                                                                    public void onSuccess(Message message) {
                                                                        loadingPopup.dismiss();
                                                                        EventBus.getDefault().post(new finishCare());
                                                                    }

                                                                    @Override
                                                                    public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                                                                        loadingPopup.dismiss();
                                                                        if(errorCode.getMessage().equals("Socket does not exist")){
                                                                            if(AppManager.AppManager.currentActivity()!=null) {
                                                                                comToast(AppManager.AppManager.currentActivity(), "网络已断开~");
                                                                            }
                                                                        }
                                                                        else if(errorCode.getValue()==22406){
                                                                            if(AppManager.AppManager.currentActivity()!=null) {
                                                                                comToast(AppManager.AppManager.currentActivity(), "不在群组中");
                                                                            }
                                                                        }
                                                                        else
                                                                        {
                                                                            if(AppManager.AppManager.currentActivity()!=null) {
                                                                                comToast(AppManager.AppManager.currentActivity(), "错误码:" + errorCode.getValue());
                                                                            }
                                                                        }
                                                                    }
                                                                });
                                                            }
                                                            else{
                                                                loadingPopup.dismiss();
                                                                EventBus.getDefault().post(new finishCare());
                                                            }
                                                        }

                                                        @Override
                                                        public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                                                            //刪除语音文件
                                                            CommonUtils.deleteSingleFile("file://" + tempFileName);
                                                            loadingPopup.dismiss();
                                                            // A missing socket again posts finishCare with no
                                                            // toast, matching the first branch.
                                                            if(errorCode.getMessage().equals("Socket does not exist")){
                                                                EventBus.getDefault().post(new finishCare());
                                                            }
                                                            else if(errorCode.getValue()==22406){
                                                                if(AppManager.AppManager.currentActivity()!=null) {
                                                                    comToast(AppManager.AppManager.currentActivity(), "不在群组中");
                                                                }
                                                            }
                                                            else
                                                            {
                                                                if(AppManager.AppManager.currentActivity()!=null) {
                                                                    comToast(AppManager.AppManager.currentActivity(), "错误码:" + errorCode.getValue());
                                                                }
                                                            }
                                                        }
                                                    });
                                                }
                                            }
                                    );
                                } catch (Exception e) {
                                    // Download-stage failures are reported on mActivity exactly as
                                    // in the first branch.
                                    mActivity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            loadingPopup.dismiss();
                                            if (e.toString().contains("java.net.UnknownHostException")) {
                                                comToast(mActivity, "网络已断开~");
                                            } else {
                                                comToast(mActivity, "发送收藏语音失败,请稍后重试：" + e.toString());
                                            }
                                        }
                                    });
                                }
                            }
                        }).start();
                    } catch (Exception e) {
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loadingPopup.dismiss();
                                if (e.toString().contains("java.net.UnknownHostException")) {
                                    comToast(mActivity, "网络已断开~");
                                } else {
                                    comToast(mActivity, "发送收藏语音失败,请稍后重试：" + e.toString());
                                }
                            }
                        });
                    }
                    // This toast appears as soon as the thread has been started, before the
                    // download or send finishes, and it is shown whatever their later outcome.
                    comToast(mContext,"您的消息已发出，但被对方拒绝");
                }
                else
                {
                    // Fallback branch for any userRela other than 1 and 2 in a non-group chat; it
                    // runs the same download-and-send sequence without showing the loader.
                    try {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // Same storage path scheme; the file is still written under
                                    // the msgvoice directory before the send.
                                    String tempFileName = mContext.getExternalFilesDir("msgvoice").getPath() + File.separator + System.currentTimeMillis() + ".aac";
                                    //连接网络
                                    String path = oriImg;
                                    URL url = null;
                                    url = new URL(path);
                                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                                    try {
                                    conn.setConnectTimeout(6 * 1000);  //设置超时时间为6秒，注意一定要设置，否则一直转圈圈
                                    conn.setReadTimeout(6 * 1000);
                                    // Same strict 200 check; any other status throws into the
                                    // catch below.
                                    if (conn.getResponseCode() != 200) {
                                        throw new RuntimeException("请求url失败");
                                    }

                                    //下载
                                    InputStream has = conn.getInputStream();
                                    File tempFileDirPath = new File(tempFileName);
                                    CommonUtils.readAsFile(has, tempFileDirPath);
                                    } finally {
                                        conn.disconnect();
                                    }

                                    // As in the other branches, the send is posted to the current
                                    // activity's UI thread.
                                    AppManager.AppManager.currentActivity().runOnUiThread(
                                            new Runnable() {
                                                @Override
                                                public void run() {
                                                    //发送音频消息
                                                    HQVoiceMessage hqVoiceMessage = HQVoiceMessage.obtain(Uri.parse("file://" + tempFileName), duration);
                                                    Conversation.ConversationType conversationType2 = Conversation.ConversationType.PRIVATE;
                                                    if(conversationType==0){
                                                        conversationType2 = Conversation.ConversationType.PRIVATE;
                                                    }
                                                    else if(conversationType==1){
                                                        conversationType2 = Conversation.ConversationType.GROUP;
                                                    }

                                                    Message hqVoiceMessage_ = Message.obtain(userId, conversationType2, hqVoiceMessage);
                                                    // This branch passes an ISendMediaMessageCallback,
                                                    // which adds progress and cancel hooks. Both are
                                                    // left empty, so only onSuccess and onError change
                                                    // state.
                                                    RongIM.getInstance().sendMessage(hqVoiceMessage_, userName, "[语音消息]", new IRongCallback.ISendMediaMessageCallback() {
                                                        @Override
                                                        public void onProgress(Message message, int i) {

                                                        }

                                                        @Override
                                                        public void onCanceled(Message message) {

                                                        }

                                                        @Override
                                                        public void onAttached(Message message) {

                                                        }

                                                        @Override
                                                        public void onSuccess(Message message) {
                                                            // Same rule as the other branches: the reply is sent
                                                            // only after the voice succeeded and only when the
                                                            // box is not empty.
                                                            if(!sendprofile_reply.getText().toString().equals("")) {
                                                                TextMessage textMessage = TextMessage.obtain(sendprofile_reply.getText().toString());

                                                                Conversation.ConversationType conversationType2 = Conversation.ConversationType.PRIVATE;
                                                                if(conversationType==0){
                                                                    conversationType2 = Conversation.ConversationType.PRIVATE;
                                                                }
                                                                else if(conversationType==1){
                                                                    conversationType2 = Conversation.ConversationType.GROUP;
                                                                }

                                                                Message textmessage_ = Message.obtain(userId, conversationType2, textMessage);
                                                                // The text message is sent with a plain
                                                                // ISendMessageCallback since it has no media to
                                                                // upload.
                                                                RongIM.getInstance().sendMessage(textmessage_, null, null, new IRongCallback.ISendMessageCallback() {
                                                                    @Override
                                                                    public void onAttached(Message message) {

                                                                    }

                                                                    @Override
                                                                    public void onSuccess(Message message) {
                                                                        loadingPopup.dismiss();
                                                                        EventBus.getDefault().post(new finishCare());
                                                                    }

                                                                    @Override
                                                                    public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                                                                        loadingPopup.dismiss();
                                                                        // Same message-then-value order for picking the
                                                                        // toast.
                                                                        if(errorCode.getMessage().equals("Socket does not exist")){
                                                                            if(AppManager.AppManager.currentActivity()!=null) {
                                                                                comToast(AppManager.AppManager.currentActivity(), "网络已断开~");
                                                                            }
                                                                        }
                                                                        else if(errorCode.getValue()==22406){
                                                                            if(AppManager.AppManager.currentActivity()!=null) {
                                                                                comToast(AppManager.AppManager.currentActivity(), "不在群组中");
                                                                            }
                                                                        }
                                                                        else
                                                                        {
                                                                            if(AppManager.AppManager.currentActivity()!=null) {
                                                                                comToast(AppManager.AppManager.currentActivity(), "错误码:" + errorCode.getValue());
                                                                            }
                                                                        }
                                                                    }
                                                                });
                                                            }
                                                            else{
                                                                loadingPopup.dismiss();
                                                                EventBus.getDefault().post(new finishCare());
                                                            }
                                                        }

                                                        @Override
                                                        public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                                                            //刪除语音文件
                                                            CommonUtils.deleteSingleFile("file://" + tempFileName);
                                                            loadingPopup.dismiss();
                                                            // A missing socket posts finishCare instead of a
                                                            // toast, as in the other two branches.
                                                            if(errorCode.getMessage().equals("Socket does not exist")){
                                                                EventBus.getDefault().post(new finishCare());
                                                            }
                                                            else if(errorCode.getValue()==22406){
                                                                if(AppManager.AppManager.currentActivity()!=null) {
                                                                    comToast(AppManager.AppManager.currentActivity(), "不在群组中");
                                                                }
                                                            }
                                                            else
                                                            {
                                                                if(AppManager.AppManager.currentActivity()!=null) {
                                                                    comToast(AppManager.AppManager.currentActivity(), "错误码:" + errorCode.getValue());
                                                                }
                                                            }
                                                        }
                                                    });
                                                }
                                            }
                                    );
                                } catch (Exception e) {
                                    // Download-stage failures in this branch take the same
                                    // mActivity toast path.
                                    mActivity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            loadingPopup.dismiss();
                                            if (e.toString().contains("java.net.UnknownHostException")) {
                                                comToast(mActivity, "网络已断开~");
                                            } else {
                                                comToast(mActivity, "发送收藏语音失败,请稍后重试：" + e.toString());
                                            }
                                        }
                                    });
                                }
                            }
                        }).start();
                    } catch (Exception e) {
                        // As in the other branches, reached only if starting the thread itself
                        // throws.
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loadingPopup.dismiss();
                                if (e.toString().contains("java.net.UnknownHostException")) {
                                    comToast(mActivity, "网络已断开~");
                                } else {
                                    comToast(mActivity, "发送收藏语音失败,请稍后重试：" + e.toString());
                                }
                            }
                        });
                    }
                    // Like the second branch's toast, this appears right after the thread starts,
                    // regardless of whether the download and send later succeed.
                    comToast(mContext,"对方开启了好友请求,请先发送验证");
                }

            }
        });

        // Second close control; like cancel it dismisses without touching loadingPopup or starting
        // any send.
        canceladd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SendVoiceCarePopup.this.dismiss();
            }
        });
    }
}
