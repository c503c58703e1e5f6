/*
 * Confirms and sends one short-video message to a single chat, showing its avatar and name, the
 * video thumbnail and an optional text note. onCreate picks the video from the shared
 * GlobalBaseValue fields. On confirm, an id containing the letter a is sent to at once as a group;
 * any other id first goes through getUserRel, and only a response code of 2000 sends the note and
 * video to the private chat a plus the id. Each send batch sets AppContext's group-send flag to 1
 * and back to 0, then dismisses the popup and posts FinishFriendsListPage and FinishShareUser;
 * other outcomes show a toast and dismiss.
 */
package com.garmetra.saybox.ui.PopUpWindow;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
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
import com.garmetra.saybox.ui.RongMessage.CustomSightMsgSend;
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
import io.rong.message.TextMessage;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Centered XPopup view for one target; onCreate wires the buttons and getUserRel handles the
 * checked path.
 */
public class SendMsgVideoPopupFromFind extends CenterPopupView {
    /**
     * userId alone picks the route and the conversation; userAvatar and userName are only shown.
     */
    private String userId, userAvatar, userName;
    private Context mContext;
    /**
     * Shown only while getUserRel waits for the server; the direct group path never shows it.
     */
    private BasePopupView loadingPopup;
    private EditText sendprofile_reply;
    /**
     * Set once in onCreate from GlobalBaseValue and wrapped into the video Message on either path.
     */
    private CustomSightMsgSend imageMessage;

    /**
     * Only stores the arguments; views are filled in onCreate.
     */
    public SendMsgVideoPopupFromFind(Context context, String userId, String userAvatar, String userName) {
        super(context);
        mContext = context;
        this.userId = userId;
        this.userAvatar = userAvatar;
        this.userName = userName;

    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // No animation, no shadow and no dismiss on outside touch, so it stays up until
        // getUserRel's onNext or onError closes it.
        loadingPopup = new XPopup.Builder(mContext).popupAnimation(PopupAnimation.NoAnimation).hasShadowBg(false).dismissOnTouchOutside(false).
                asLoading("正在发送中");
        ImageView sendprofile_avatar = findViewById(R.id.sendprofile_avatar);
        TextView sendprofile_name = findViewById(R.id.sendprofile_name);
        ImageView sendprofile_thumb = findViewById(R.id.sendprofile_thumb);
        sendprofile_reply = findViewById(R.id.sendprofile_reply);
        TextView sendprofile_cancel = findViewById(R.id.sendprofile_cancel);
        TextView sendprofile_sure = findViewById(R.id.sendprofile_sure);

        //头像
        Glide.with(mContext).load(userAvatar).apply(RequestOptions
                .circleCropTransform()).thumbnail(CommonUtils.loadCircleTransform(mContext,
                R.mipmap.ic_img_default)).skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into
                        (sendprofile_avatar);
        sendprofile_name.setText(userName);
        // Without a shared video nothing below runs: the thumbnail stays empty and neither button
        // gets a listener. videoMessage wins when both are set, and the cast below needs the
        // message content to be a CustomSightMsgSend.
        if (GlobalBaseValue.videoMessage != null || GlobalBaseValue.message != null) {
            if (GlobalBaseValue.videoMessage != null) {
                imageMessage = GlobalBaseValue.videoMessage;
            } else if (GlobalBaseValue.message != null) {
                imageMessage = (CustomSightMsgSend) GlobalBaseValue.message.getContent();
            }

            //显示图片缩略图
            if (imageMessage.getMediaUrl() != null) {
                // Loaded only when the video has a media URL; otherwise the view keeps what the
                // layout gives it.
                Glide.with(this).load(imageMessage.getMediaUrl()).placeholder(R.mipmap.ic_img_default).skipMemoryCache(false)
                        .diskCacheStrategy(DiskCacheStrategy.ALL).into(sendprofile_thumb);
            }

            sendprofile_cancel.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            sendprofile_sure.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Route by id: 17 has no letter a and goes through the server check in
                    // getUserRel, while a17 is sent at once as a group chat with no check and no
                    // loading popup.
                    if (!userId.contains("a")) {
                        getUserRel();
                    } else {
                        Conversation.ConversationType conversationType = Conversation
                                .ConversationType.GROUP;

                        // In this branch userId contains a, so it serves as the group id as is and
                        // the type stays GROUP.
                        String conversationId = userId;
                        if (!userId.contains("a")) {
                            conversationId = "a" + userId;
                            conversationType = Conversation
                                    .ConversationType.PRIVATE;
                        }

                        // The flag is 1 only while the send calls below are issued; it is set back
                        // to 0 right after them and again in the media onError. With no AppContext
                        // instance the flag is left alone.
                        if (AppContext.getInstance() != null) {
                            AppContext.getInstance().setIsCanSendGroupMsg(1);
                        }
                        // An empty note sends nothing; otherwise the text send is issued before
                        // the video send.
                        if (!sendprofile_reply.getText().toString().equals("")) {
                            Conversation.ConversationType conversationType_ = Conversation
                                    .ConversationType.GROUP;
                            String conversationId_ = userId;


                            if (!userId.contains("a")) {
                                conversationId_ = "a" + userId;
                                conversationType_ = Conversation
                                        .ConversationType.PRIVATE;
                            }
                            Message message = Message.obtain(conversationId_, conversationType_,
                                    TextMessage.obtain(sendprofile_reply.getText().toString()));
                            RongIM.getInstance().sendMessage(message, null, null, new
                                    IRongCallback.ISendMessageCallback() {
                                        @Override
                                        public void onAttached(Message message) {

                                        }

                                        @Override
                                        public void onSuccess(Message message) {

                                        }

                                        @Override
                                        public void onError(Message message, RongIMClient.ErrorCode
                                                errorCode) {
                                            // Toasts go through the current activity, not
                                            // mContext, and are skipped when there is none; text
                                            // failures show only the numeric code.
                                            if (AppManager.AppManager.currentActivity() != null) {
                                                CommonUtils.comToast(AppManager.AppManager.currentActivity(), "错误码:" + errorCode.getValue());
                                            }
                                        }
                                    });
                        }

                        // The video goes to the same id and type the note used.
                        Message message_ = Message.obtain(conversationId, conversationType,
                                imageMessage);
                        RongIM.getInstance().sendMediaMessage(message_, "[小视频]", "[小视频]", new
                                IRongCallback.ISendMediaMessageCallback() {
                                    @Override
                                    public void onProgress(Message message, int progress) {
                                    }

                                    @Override
                                    public void onCanceled(Message message) {
                                    }

                                    @Override
                                    public void onAttached(Message message) {
                                    }

                                    @Override
                                    public void onSuccess(Message message) {
                                    }

                                    @Override
                                    public void onError(Message message, RongIMClient.ErrorCode
                                            errorCode) {
                                        // Failure toasts are chosen in order: the exact message
                                        // Socket does not exist gives the offline toast, value
                                        // 22406 gets its own toast, and any other code is shown as
                                        // a number.
                                        if (AppContext.getInstance() != null) {
                                            AppContext.getInstance().setIsCanSendGroupMsg(0);
                                        }
                                        if (errorCode.getMessage().equals("Socket does not exist")) {
                                            if (AppManager.AppManager.currentActivity() != null) {
                                                CommonUtils.comToast(AppManager.AppManager.currentActivity(), "网络已断开~");
                                            }

                                        } else {
                                            if (errorCode.getValue() == 22406) {
                                                if (AppManager.AppManager.currentActivity() != null) {
                                                    CommonUtils.comToast(AppManager.AppManager.currentActivity(), "不在群组中");
                                                }
                                            } else {
                                                if (AppManager.AppManager.currentActivity() != null) {
                                                    CommonUtils.comToast(AppManager.AppManager.currentActivity(), "错误码:" + errorCode.getValue());
                                                }
                                            }
                                        }

                                    }
                                });
                        // Reset as soon as the send calls return, without waiting for either
                        // callback.
                        if (AppContext.getInstance() != null) {
                            AppContext.getInstance().setIsCanSendGroupMsg(0);
                        }
                        // The popup closes and both events go out without waiting for the send
                        // results; FinishShareUser is posted with no type set.
                        dismiss();
                        EventBus.getDefault().post(new FinishFriendsListPage());

                        EventBus.getDefault().post(new FinishShareUser());
                    }
                }
            });
        }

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
    protected int getImplLayoutId() {
        // The layout must hold sendprofile_avatar, sendprofile_name, sendprofile_thumb,
        // sendprofile_reply, sendprofile_cancel and sendprofile_sure, which onCreate uses without
        // null checks.
        return R.layout.dialog_sendmsgcontentvideo;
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
     * Asks the server about userId through Msg_Interface.getUserRel, sending the system header
     * value and the stored user_signtoken, or an empty string if none is stored. The request runs
     * on the io scheduler and its result arrives on the main thread, so the callbacks may touch
     * views. Every outcome closes the loading popup and then this popup; only code 2000 sends
     * anything first.
     */
    private void getUserRel() {
        loadingPopup.show();
        RetrofitServiceManager.getInstance().create(Msg_Interface.class).
                getUserRel(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(mContext, "user_signtoken", ""), userId).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody value) {
                        // Closed first so that every branch below, including the catch, leaves no
                        // loading popup up.
                        loadingPopup.dismiss();
                        try {
                            // The body is read once into a string; Android's default charset is
                            // UTF-8.
                            String str = new String(value.bytes());
                            JSONObject object = new JSONObject(str);
                            // Read through get and toString, so a numeric 2000 and the string 2000
                            // both match; a missing code key throws JSONException into the catch
                            // below.
                            String code = object.get("code").toString();
                            if ("2000".equals(code)) {

                                Conversation.ConversationType conversationType = Conversation
                                        .ConversationType.PRIVATE;
                                // Private chat ids carry an a prefix: userId 17 gives conversation
                                // a17.
                                String conversationId = "a" + userId;

                                // Same flag window as the direct group path: 1 while the sends are
                                // issued, 0 right after.
                                if (AppContext.getInstance() != null) {
                                    AppContext.getInstance().setIsCanSendGroupMsg(1);
                                }

                                // Note first, then video, both to a plus userId as a private chat;
                                // an empty note skips the text send.
                                if (!sendprofile_reply.getText().toString().equals("")) {

                                    Conversation.ConversationType conversationType_ = Conversation
                                            .ConversationType.PRIVATE;
                                    Message message = Message.obtain("a" + userId, conversationType_,
                                            TextMessage.obtain(sendprofile_reply.getText().toString()));
                                    RongIM.getInstance().sendMessage(message, null, null, new
                                            IRongCallback.ISendMessageCallback() {
                                                @Override
                                                public void onAttached(Message message) {

                                                }

                                                @Override
                                                public void onSuccess(Message message) {

                                                }

                                                @Override
                                                public void onError(Message message, RongIMClient.ErrorCode
                                                        errorCode) {
                                                    if (AppManager.AppManager.currentActivity() != null) {
                                                        CommonUtils.comToast(AppManager.AppManager.currentActivity(), "错误码:" + errorCode.getValue());
                                                    }
                                                }
                                            });
                                }

                                Message message_ = Message.obtain(conversationId, conversationType,
                                        imageMessage);
                                RongIM.getInstance().sendMediaMessage(message_, "[小视频]", "[小视频]", new
                                        IRongCallback.ISendMediaMessageCallback() {
                                            @Override
                                            public void onProgress(Message message, int progress) {
                                            }

                                            @Override
                                            public void onCanceled(Message message) {
                                            }

                                            @Override
                                            public void onAttached(Message message) {
                                            }

                                            @Override
                                            public void onSuccess(Message message) {
                                            }

                                            @Override
                                            public void onError(Message message, RongIMClient.ErrorCode
                                                    errorCode) {
                                                // The flag reset comes before the null check, so it
                                                // runs for every media failure.
                                                if (AppContext.getInstance() != null) {
                                                    AppContext.getInstance().setIsCanSendGroupMsg(0);
                                                }
                                                // A null errorCode skips every toast.
                                                if (errorCode != null) {
                                                    if (errorCode.getMessage().equals("Socket does not exist")) {
                                                        if (AppManager.AppManager.currentActivity() != null) {
                                                            CommonUtils.comToast(AppManager.AppManager.currentActivity(), "网络已断开~");
                                                        }
                                                    } else {
                                                        if (errorCode.getValue() == 22406) {
                                                            if (AppManager.AppManager.currentActivity() != null) {
                                                                CommonUtils.comToast(AppManager.AppManager.currentActivity(), "不在群组中");
                                                            }
                                                        } else {
                                                            if (AppManager.AppManager.currentActivity() != null) {
                                                                CommonUtils.comToast(AppManager.AppManager.currentActivity(), "错误码:" + errorCode.getValue());
                                                            }
                                                        }
                                                    }
                                                }


                                            }
                                        });


                                // Reset right after the send calls return; the popup closes and
                                // the events go out before any send result arrives.
                                if (AppContext.getInstance() != null) {
                                    AppContext.getInstance().setIsCanSendGroupMsg(0);
                                }
                                dismiss();
                                EventBus.getDefault().post(new FinishFriendsListPage());
                                EventBus.getDefault().post(new FinishShareUser());

                            } else if ("2002".equals(code)) {
                                //您不是他的好友
                                if (AppManager.AppManager.currentActivity() != null) {
                                    // Both refusal codes, 2002 and 2004, show a toast and dismiss
                                    // without sending or posting events.
                                    CommonUtils.comToast(AppManager.AppManager.currentActivity(), "对方开启了好友请求，请先发送验证请求");
                                }
                                dismiss();
                            } else if ("2004".equals(code)) {
                                //您的请求被拒绝
                                if (AppManager.AppManager.currentActivity() != null) {
                                    CommonUtils.comToast(AppManager.AppManager.currentActivity(), "您的消息被对方拒绝");
                                }
                                dismiss();
                            } else {
                                // Any other code shows the server's message field; if that key is
                                // missing, get throws and the catch shows the exception instead.
                                if (AppManager.AppManager.currentActivity() != null) {
                                    CommonUtils.comToast(AppManager.AppManager.currentActivity(), object.get("message").toString());
                                }
                                dismiss();
                            }

                        } catch (JSONException | IOException e) {
                            // A failed body read or bad JSON shows the exception text and closes
                            // the popup without sending.
                            if (AppManager.AppManager.currentActivity() != null) {
                                CommonUtils.comToast(AppManager.AppManager.currentActivity(), e.toString());
                            }
                            dismiss();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network or HTTP failures take the same path: close the loading popup,
                        // show the error text in a toast, dismiss.
                        loadingPopup.dismiss();
                        if (AppManager.AppManager.currentActivity() != null) {
                            CommonUtils.comToast(AppManager.AppManager.currentActivity(), e.toString());
                        }
                        dismiss();

                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
