/*
 * Shows a centred confirmation popup that previews a shared image for one recipient, takes an
 * optional note, and on confirm sends the note and a message through the RongIM chat client. The
 * preview and the group send read the static GlobalBaseValue.imageMessage, which must be set
 * before onCreate runs. An id containing "a" is treated as a group and sent to at once. Any other
 * id first goes through getUserRel, whose server code decides whether GlobalBaseValue.messageadd's
 * content goes privately to "a" plus the id. AppContext's group-send flag is set to 1 around each
 * send and back to 0, and a successful send posts two EventBus events.
 */
package com.garmetra.saybox.ui.PopUpWindow;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.animator.PopupAnimator;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.enums.PopupAnimation;
import com.garmetra.saybox.R;
import com.garmetra.saybox.common.AppContext;
import com.garmetra.saybox.common.AppManager;
import com.garmetra.saybox.event.FinishFriendsListPage;
import com.garmetra.saybox.event.FinishShareUser;
import com.garmetra.saybox.http.HeaderConfig;
import com.garmetra.saybox.http.Msg_Interface;
import com.garmetra.saybox.utils.CommonUtils;
import com.garmetra.saybox.utils.GlobalValue.GlobalBaseValue;
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.GIFMessage;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;

import java.io.File;
import java.io.IOException;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Centre popup whose content comes from getImplLayoutId. All sending is started from the confirm
 * button wired in onCreate.
 */
public class SendMsgContentPopupFromFind extends CenterPopupView {


    /**
     * Kept for building the loading popup, for Glide and for reading preferences in getUserRel.
     */
    private Context mContext;
    /**
     * Built in onCreate and only shown by getUserRel, so getUserRel relies on onCreate having run
     * first.
     */
    private BasePopupView loadingPopup;

    /**
     * Recipient id. Whether it contains the letter "a" picks the group path or the relation-check
     * path. The private target id is "a" prepended to this value.
     */
    private String userId;
    private String userAvatar;
    private String userName;


    /**
     * Held as a field because the note is read later, inside the network callback of getUserRel,
     * after the popup has already been dismissed.
     */
    private EditText sendprofile_reply;


    /**
     * Only stores the recipient data. Views are not available until onCreate inflates the layout.
     */
    public SendMsgContentPopupFromFind(Context context,
                                       String userId,
                                       String userAvatar,
                                       String userName) {
        super(context);
        this.mContext = context;
        this.userId = userId;
        this.userAvatar = userAvatar;
        this.userName = userName;

    }


    /**
     * Binds the recipient header and image preview. The two buttons get listeners only when
     * GlobalBaseValue.imageMessage is non-null; otherwise they do nothing.
     */
    @Override
    protected void onCreate() {
        super.onCreate();
        // Non-dismissable loading overlay with no shadow or animation, shown while the relation
        // request in getUserRel is pending.
        loadingPopup = new XPopup.Builder(mContext)
                .popupAnimation(PopupAnimation.NoAnimation)
                .hasShadowBg(false)
                .dismissOnTouchOutside(false)
                .asLoading("正在发送中");


        // This ImageView is bound to the avatar id despite its variable name, and receives the
        // recipient's avatar below.
        ImageView sendprofile_close = findViewById(R.id.sendprofile_avatar);
        TextView sendprofile_name = findViewById(R.id.sendprofile_name);
        ImageView sendprofile_thumb = findViewById(R.id.sendprofile_thumb);
        sendprofile_reply = findViewById(R.id.sendprofile_reply);

        TextView sendprofile_cancel = findViewById(R.id.sendprofile_cancel);
        TextView sendprofile_sure = findViewById(R.id.sendprofile_sure);

        // Circle-cropped avatar with a circular default image as thumbnail while the URL loads.
        // Full disk caching lets repeat opens reuse the file.
        Glide.with(mContext)
                .load(userAvatar)
                .apply(RequestOptions.circleCropTransform())
                .thumbnail(CommonUtils.loadCircleTransform(mContext, R.mipmap.ic_img_default))
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(sendprofile_close);

        sendprofile_name.setText(userName);

        // The same static image message is read again when sending, so it must not change while
        // the popup is open.
        if (GlobalBaseValue.imageMessage != null) {

            ImageMessage imageMessage = GlobalBaseValue.imageMessage;

            // The remote URI wins over the local one; only when there is no remote URI is the
            // local file shown. With neither, the thumbnail stays empty.
            if (imageMessage.getRemoteUri() != null) {//网络图片
                Glide.with(this)
                        .load(imageMessage.getRemoteUri().toString())
                        .placeholder(R.mipmap.ic_img_default)
                        .into(sendprofile_thumb);

            } else if (imageMessage.getLocalUri() != null) {
                Glide.with(this)
                        .load(new File(imageMessage.getLocalUri().toString().replace("file://", "")))
                        .placeholder(R.mipmap.ic_img_default)
                        .into(sendprofile_thumb);
            }


            // 取消 发送
            sendprofile_cancel.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });

            sendprofile_sure.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The popup closes before sending starts. Any later feedback comes as toasts
                    // on whichever activity is current.
                    dismiss();
                    // An id without "a" goes to getUserRel, which asks the server before sending
                    // privately. An id containing "a" is sent to directly as a group target.
                    if (!userId.contains("a")) {
                       getUserRel();
                    } else {

                        // Within this branch userId contains "a", so the checks below leave the
                        // type as GROUP and the target as userId unchanged.
                        Conversation.ConversationType conversationType = Conversation.ConversationType.GROUP;
                        String targetId = userId;

                        if (!userId.contains("a")) {
                            conversationType = Conversation.ConversationType.PRIVATE;
                            targetId = "a" + userId;
                        }

                        // GIF detection is a substring test on the URI, preferring the remote one.
                        // For example ".../pic.gif" gives true, and so would any URI merely
                        // containing "gif" elsewhere.
                        Boolean isGif = false;
                        if (imageMessage.getRemoteUri() != null) {
                            if (imageMessage.getRemoteUri().toString().contains("gif")) {
                                isGif = true;
                            }
                        } else if (imageMessage.getLocalUri() != null) {
                            if (imageMessage.getLocalUri().toString().contains("gif")) {
                                isGif = true;
                            }
                        }

                        // The flag is set to 1 before the sends and put back to 0 in the image
                        // callbacks and again right after the send calls are issued.
                        if (AppContext.getInstance() != null) AppContext.getInstance().setIsCanSendGroupMsg(1);


                        if (isGif) {
                            // A non-empty note goes out as a separate text message, issued before
                            // the GIF. Its failure only shows a toast with the error code and does
                            // not stop the GIF.
                            if (!sendprofile_reply.getText().toString().equals("")) {
                                Conversation.ConversationType pconversationType = Conversation.ConversationType.GROUP;
                                String ptargetId = userId;
                                if (!userId.contains("a")) {
                                    pconversationType = Conversation.ConversationType.PRIVATE;
                                    ptargetId = "a" + userId;
                                }
                                TextMessage textMessage = TextMessage.obtain(sendprofile_reply.getText().toString());
                                Message message = Message.obtain(ptargetId, pconversationType, textMessage);

                                RongIM.getInstance().sendMessage(message, null, null, new IRongCallback.ISendMessageCallback() {
                                    @Override
                                    public void onAttached(io.rong.imlib.model.Message message) {
                                    }

                                    @Override
                                    public void onSuccess(io.rong.imlib.model.Message message) {
                                    }

                                    @Override
                                    public void onError(io.rong.imlib.model.Message message, RongIMClient.ErrorCode errorCode) {
                                        if (AppManager.AppManager.currentActivity() != null)
                                            CommonUtils.comToast(AppManager.AppManager.currentActivity(), "错误码:" + errorCode.getValue());
                                    }
                                });
                            }

                            // The GIF message takes the local URI and copies the remote URI onto
                            // it, so either source present in the image message is carried over.
                            GIFMessage gifMessage = GIFMessage.obtain(imageMessage.getLocalUri());
                            gifMessage.setRemoteUri(imageMessage.getRemoteUri());
                            gifMessage.setExtra("");

                            Message message = Message.obtain(targetId, conversationType, gifMessage);


                            // The GIF is sent as a full Message. userName and a fixed GIF label
                            // are passed as the two string arguments.
                            RongIM.getInstance().sendImageMessage(message, userName, "[动画表情]", new RongIMClient.SendImageMessageCallback() {
                                @Override
                                public void onAttached(io.rong.imlib.model.Message message) {
                                    //消息经过初始化：成功落入本地数据库
                                }

                                @Override
                                public void onSuccess(io.rong.imlib.model.Message message) {
                                    //消息发送成功
                                    if (AppContext.getInstance() != null)
                                        AppContext.getInstance().setIsCanSendGroupMsg(0);
                                    // Success both clears the flag and posts the two finish
                                    // events, so their subscribers can close the pages that led
                                    // here. Failure posts neither event.
                                    EventBus.getDefault().post(new FinishFriendsListPage());
                                    EventBus.getDefault().post(new FinishShareUser());
                                }

                                @Override
                                public void onError(io.rong.imlib.model.Message message, RongIMClient.ErrorCode errorCode) {
                                    //消息发送失败
                                    if (AppContext.getInstance() != null)
                                        AppContext.getInstance().setIsCanSendGroupMsg(0);
                                    // Errors are grouped into three toasts. The SDK message
                                    // "Socket does not exist" shows a disconnection toast, value
                                    // 22406 shows a not-in-group toast, and any other error shows
                                    // its numeric code.
                                    if (errorCode != null) {
                                        if (errorCode.getMessage().equals("Socket does not exist")) {//不在线
                                            if (AppManager.AppManager.currentActivity() != null)
                                                CommonUtils.comToast(AppManager.AppManager.currentActivity(), "网络已断开~");
                                        } else if (errorCode.getValue() == 22406) {//不在群组中
                                            if (AppManager.AppManager.currentActivity() != null)
                                                CommonUtils.comToast(AppManager.AppManager.currentActivity(), "不在群组中");
                                        } else {
                                            if (AppManager.AppManager.currentActivity() != null)
                                                CommonUtils.comToast(AppManager.AppManager.currentActivity(), "错误码:" + errorCode.getValue());
                                        }
                                    }
                                }

                                @Override
                                public void onProgress(io.rong.imlib.model.Message message, int i) {
                                }
                            });


                        } else {

                            //消息体处理
                            if (!sendprofile_reply.getText().toString().equals("")) {
                                // Same note-first pattern as the GIF branch. With the target
                                // already GROUP here, the note goes to userId.
                                Conversation.ConversationType pconversationType = Conversation.ConversationType.GROUP;
                                String ptargetId = userId;
                                if (!userId.contains("a")) {
                                    pconversationType = Conversation.ConversationType.PRIVATE;
                                    ptargetId = "a" + userId;
                                }
                                TextMessage textMessage = TextMessage.obtain(sendprofile_reply.getText().toString());
                                Message message = Message.obtain(ptargetId, pconversationType, textMessage);
                                RongIM.getInstance().sendMessage(message, null, null, new IRongCallback.ISendMessageCallback() {
                                    @Override
                                    public void onAttached(io.rong.imlib.model.Message message) {
                                    }

                                    @Override
                                    public void onSuccess(io.rong.imlib.model.Message message) {
                                    }

                                    @Override
                                    public void onError(io.rong.imlib.model.Message message, RongIMClient.ErrorCode errorCode) {
                                        if (AppManager.AppManager.currentActivity() != null)
                                            CommonUtils.comToast(AppManager.AppManager.currentActivity(), "错误码:" + errorCode.getValue());
                                    }
                                });
                            }

                            //图片处理
                            RongIM.getInstance().sendImageMessage(conversationType, targetId, GlobalBaseValue.imageMessage, "[图片消息]", "[图片消息]", new RongIMClient.SendImageMessageCallback() {
                                @Override
                                public void onAttached(io.rong.imlib.model.Message message) {
                                    //消息经过初始化：成功落入本地数据库
                                }

                                // The plain image is sent from GlobalBaseValue.imageMessage
                                // itself, using the same fixed image label for both string
                                // arguments. Its success also clears the flag and posts the two
                                // finish events.
                                @Override
                                public void onSuccess(io.rong.imlib.model.Message message) {
                                    //消息发送成功
                                    if (AppContext.getInstance() != null)
                                        AppContext.getInstance().setIsCanSendGroupMsg(0);
                                    EventBus.getDefault().post(new FinishFriendsListPage());
                                    EventBus.getDefault().post(new FinishShareUser());
                                }

                                @Override
                                public void onError(io.rong.imlib.model.Message message, RongIMClient.ErrorCode errorCode) {
                                    //消息发送失败
                                    if (AppContext.getInstance() != null)
                                        AppContext.getInstance().setIsCanSendGroupMsg(0);
                                    // Same three-way error grouping as the GIF callback: offline
                                    // message, code 22406, or the raw code.
                                    if (errorCode.getMessage().equals("Socket does not exist")) {//不在线
                                        if (AppManager.AppManager.currentActivity() != null)
                                            CommonUtils.comToast(AppManager.AppManager.currentActivity(), "网络已断开~");
                                    } else if (errorCode.getValue() == 22406) {//不在群组中
                                        if (AppManager.AppManager.currentActivity() != null)
                                            CommonUtils.comToast(AppManager.AppManager.currentActivity(), "不在群组中");
                                    } else {
                                        if (AppManager.AppManager.currentActivity() != null)
                                            CommonUtils.comToast(AppManager.AppManager.currentActivity(), "错误码:" + errorCode.getValue());
                                    }
                                }

                                @Override
                                public void onProgress(io.rong.imlib.model.Message message, int i) {
                                }
                            });


                        }


                        // Runs right after the send calls return, without waiting for the
                        // callbacks, which reset the flag to 0 again later.
                        if (AppContext.getInstance() != null)
                            AppContext.getInstance().setIsCanSendGroupMsg(0);

                    }


                }
            });

        }



    }


    /**
     * These three overrides only return XPopup's defaults for maximum width, height and animator.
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

    //查询与对方的关系，允许时直接发送消息
    private void getUserRel() {

        // Asks the server about the relation to userId and, when allowed, sends privately. The
        // overlay stays up until onNext or onError dismisses it.
        loadingPopup.show();

        // The request carries the system header value and the stored sign token. With no stored
        // token it sends the empty default.
        String s = HeaderConfig.getInstance().getSystem();
        String signToken = PreferencesUtils.getString(mContext, "user_signtoken", "");
        // The request runs on an IO thread and results arrive on the main thread. That is required
        // because onNext touches views, shows toasts and reads the EditText.
        RetrofitServiceManager.getInstance().create(Msg_Interface.class)
                .getUserRel(s, signToken, userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ResponseBody rb) {
                        // Dismissed first, so the overlay closes whatever the response holds or
                        // whether parsing fails.
                        loadingPopup.dismiss();
                        try {
                            // The body is decoded with the platform default charset, which is
                            // UTF-8 on Android, then parsed as a JSON object.
                            String responseString = new String(rb.bytes());
                            JSONObject jsonObject = new JSONObject(responseString);
                            // Reading "code" with get throws JSONException when the key is absent,
                            // which lands in the catch block below as a toast.
                            String returnCode = jsonObject.get("code").toString();

                            // Code "2000" means the message may be sent at once. "2002" and "2004"
                            // give fixed refusal toasts, and any other code shows the server's own
                            // "message" text.
                            if ("2000".equals(returnCode)) {// 直接发消息

                                Conversation.ConversationType conversationType = Conversation.ConversationType.PRIVATE;
                                // Private targets use "a" plus the plain id. For example,
                                // recipient "1024" becomes target "a1024".
                                String targetId = "a" + userId;

                                ImageMessage imageMessage = GlobalBaseValue.imageMessage;

                                if (AppContext.getInstance() != null)
                                    AppContext.getInstance().setIsCanSendGroupMsg(1);

                                //消息体处理
                                if (!sendprofile_reply.getText().toString().equals("")) {
                                    // The note, when non-empty, is sent privately to the same
                                    // "a"-prefixed target before the main message. Its errors only
                                    // toast the code.
                                    Conversation.ConversationType pconversationType = Conversation.ConversationType.PRIVATE;
                                    String ptargetId = "a" + userId;
                                    TextMessage textMessage = TextMessage.obtain(sendprofile_reply.getText().toString());
                                    Message message = Message.obtain(ptargetId, pconversationType, textMessage);

                                    RongIM.getInstance().sendMessage(message, null, null, new IRongCallback.ISendMessageCallback() {
                                        @Override
                                        public void onAttached(io.rong.imlib.model.Message message) {
                                        }

                                        @Override
                                        public void onSuccess(io.rong.imlib.model.Message message) {
                                        }

                                        @Override
                                        public void onError(io.rong.imlib.model.Message message, RongIMClient.ErrorCode errorCode) {
                                            if (AppManager.AppManager.currentActivity() != null)
                                                CommonUtils.comToast(AppManager.AppManager.currentActivity(), "错误码:" + errorCode.getValue());
                                        }
                                    });
                                }


                                // Fixed notification summary passed with the main message.
                                String digest = "有人发了一条消息给你";
                                // The main private message is the content of
                                // GlobalBaseValue.messageadd, not the image. That field must be
                                // set before confirm, or getContent would be called on null.
                                RongIM.getInstance().sendMessage(conversationType, targetId, GlobalBaseValue.messageadd.getContent(), digest,
                                        null, new IRongCallback.ISendMediaMessageCallback() {

                                            @Override
                                            public void onAttached(io.rong.imlib.model.Message message) {
                                            }

                                            @Override
                                            public void onSuccess(io.rong.imlib.model.Message message) {
                                                //消息发送成功
                                                if (AppContext.getInstance() != null)
                                                    AppContext.getInstance().setIsCanSendGroupMsg(0);
                                                // As in the group path, only success posts the two
                                                // finish events; both outcomes reset the flag.
                                                EventBus.getDefault().post(new FinishFriendsListPage());
                                                EventBus.getDefault().post(new FinishShareUser());
                                            }

                                            @Override
                                            public void onError(io.rong.imlib.model.Message message, RongIMClient.ErrorCode errorCode) {
                                                //消息发送失败
                                                if (AppContext.getInstance() != null)
                                                    AppContext.getInstance().setIsCanSendGroupMsg(0);
                                                if (errorCode != null) {
                                                    if (errorCode.getMessage().equals("Socket does not exist")) {//不在线
                                                        if (AppManager.AppManager.currentActivity() != null)
                                                            CommonUtils.comToast(AppManager.AppManager.currentActivity(), "网络已断开~");
                                                    } else if (errorCode.getValue() == 22406) {//不在群组中
                                                        if (AppManager.AppManager.currentActivity() != null)
                                                            CommonUtils.comToast(AppManager.AppManager.currentActivity(), "不在群组中");
                                                    } else {
                                                        if (AppManager.AppManager.currentActivity() != null)
                                                            CommonUtils.comToast(AppManager.AppManager.currentActivity(), "错误码:" + errorCode.getValue());
                                                    }
                                                }
                                            }

                                            @Override
                                            public void onCanceled(io.rong.imlib.model.Message message) {
                                            }

                                            @Override
                                            public void onProgress(io.rong.imlib.model.Message message, int i) {
                                            }
                                        });


                            } else if ("2002".equals(returnCode)) {
                                // Code "2002": the recipient requires a friend request first, so
                                // nothing is sent.
                                if (AppManager.AppManager.currentActivity() != null)
                                    CommonUtils.comToast(AppManager.AppManager.currentActivity(), "对方开启了好友请求，请先发送验证请求");
                            } else if ("2004".equals(returnCode)) {
                                // Code "2004": the recipient refuses messages, so nothing is sent.
                                if (AppManager.AppManager.currentActivity() != null)
                                    CommonUtils.comToast(AppManager.AppManager.currentActivity(), "您的消息被对方拒绝");
                            } else {
                                // Any other code shows the server's "message" field verbatim. A
                                // missing field throws JSONException and ends in the catch toast.
                                if (AppManager.AppManager.currentActivity() != null)
                                    CommonUtils.comToast(AppManager.AppManager.currentActivity(), jsonObject.get("message").toString());
                            }


                        } catch (JSONException | IOException e) {
                            // Read and parse failures surface as a toast of the exception text. No
                            // message is sent in that case.
                            if (AppManager.AppManager.currentActivity() != null)
                                CommonUtils.comToast(AppManager.AppManager.currentActivity(), e.toString());
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Transport failures also dismiss the overlay, so it never stays stuck
                        // over the screen.
                        loadingPopup.dismiss();
                        if (AppManager.AppManager.currentActivity() != null)
                            CommonUtils.comToast(AppManager.AppManager.currentActivity(), e.toString());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Override
    protected int getImplLayoutId() {
        // This layout must contain every view id looked up in onCreate, since those findViewById
        // results are used without null checks.
        return R.layout.dialog_sendmsgcontentadd;
    }


    @Override
    protected int getPopupHeight() {
        // Width and height both report 0 here, so this class sets no explicit popup size of its
        // own.
        return 0;
    }
    @Override
    protected int getPopupWidth() {
        return 0;
    }



}
