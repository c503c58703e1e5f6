/*
 * Shows a centred confirmation popup that forwards the message held in the static
 * GlobalBaseValue.message to one recipient, with an optional typed reply. onCreate fills the
 * header from the constructor's avatar URL and name, shows a thumbnail for image or GIF content,
 * and wires the cancel and confirm buttons. On confirm, a userId without the letter "a" goes
 * through getUserRel, which asks the server about the relation and sends a private message only on
 * code "2000". A userId containing "a" is sent to directly as a GROUP conversation. After the
 * forwarded message succeeds, a non-empty reply follows as a second text message, and the share
 * pages are closed through EventBus only when every send succeeded; failures end in toasts on the
 * current activity.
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
import com.lxj.xpopup.animator.PopupAnimator;
import com.lxj.xpopup.core.CenterPopupView;
import com.garmetra.saybox.R;
import com.garmetra.saybox.common.AppManager;
import com.garmetra.saybox.event.FinishFriendsListPage;
import com.garmetra.saybox.event.FinishShareUser;
import com.garmetra.saybox.http.HeaderConfig;
import com.garmetra.saybox.http.Msg_Interface;
import com.garmetra.saybox.utils.CommonUtils;
import com.garmetra.saybox.utils.GlobalValue.GlobalBaseValue;
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;

import io.reactivex.Observable;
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
import io.rong.message.GIFMessage;
import io.rong.message.ImageMessage;
import io.rong.message.LocationMessage;
import io.rong.message.TextMessage;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the recipient data from the constructor until onCreate and the confirm click use it; the
 * forwarded content itself is never stored here and is always read from GlobalBaseValue.message.
 */
public class SendMsgContentPopupAdd extends CenterPopupView {

    /**
     * Used for the Glide avatar load and for reading the sign token from preferences in
     * getUserRel.
     */
    private Context mContext;
    /**
     * Decides the whole send route: whether it contains "a" picks group versus the relation check,
     * and for private sends it is prefixed with "a" to form the target id.
     */
    private String userId;
    private String userAvatar;
    private String userName;
    /**
     * Kept as a field rather than a local because the send callbacks read its text long after
     * onCreate returns and after the popup is dismissed.
     */
    private EditText sendprofile_reply;

    /**
     * Only stores the values; no views exist yet, so nothing is bound until onCreate runs.
     */
    public SendMsgContentPopupAdd(Context context, String userId, String userAvatar, String userName) {
        super(context);
        mContext = context;
        this.userId = userId;
        this.userAvatar = userAvatar;
        this.userName = userName;
    }

    /**
     * The layout must contain every id looked up in onCreate, or findViewById returns null and the
     * first use of that view throws.
     */
    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_sendmsgcontentadd;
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

    /**
     * Both size hooks return 0 instead of a pixel size, while the max width, max height and
     * animator overrides just return the CenterPopupView values unchanged.
     */
    @Override
    protected int getPopupHeight () {
        return 0;
    }

    @Override
    protected int getPopupWidth () {
        return 0;
    }

    // 响应点击事件
    @Override
    protected void onCreate() {
        // super.onCreate() runs first, and the view lookups below rely on the layout from
        // getImplLayoutId already belonging to this popup.
        super.onCreate();

        // The thumbnail view is filled only for image and GIF content; the other views are header,
        // reply input and the two buttons.
        ImageView sendprofile_avatar = findViewById(R.id.sendprofile_avatar);
        TextView sendprofile_name = findViewById(R.id.sendprofile_name);
        ImageView sendprofile_thumb = findViewById(R.id.sendprofile_thumb);
        sendprofile_reply = findViewById(R.id.sendprofile_reply);
        TextView sendprofile_cancel = findViewById(R.id.sendprofile_cancel);
        TextView sendprofile_sure = findViewById(R.id.sendprofile_sure);

        // Loads the avatar URL circle-cropped, shows the default mipmap (also circle-cropped) as a
        // thumbnail until it arrives, and caches both original and resized data on disk.
        Glide.with(mContext)
                .load(userAvatar)
                .apply(RequestOptions.circleCropTransform())
                .thumbnail(CommonUtils.loadCircleTransform(mContext, R.mipmap.ic_img_default))
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.ALL) // 缓存全尺寸
                .into(sendprofile_avatar);
        sendprofile_name.setText(userName);

        // Every button listener is set inside this check, so if the static message is null when
        // the popup is created, neither cancel nor confirm does anything and the popup only shows
        // the header.
        if (GlobalBaseValue.message != null) {

            // Captured once here; the confirm handler falls back to this captured content if the
            // static message has been cleared by the time the button is pressed.
            final MessageContent messageContent = GlobalBaseValue.message.getContent();

            // Text and location content leave the thumbnail view empty; only the two media types
            // below load a preview.
            if (messageContent instanceof TextMessage) {
            } else if (messageContent instanceof ImageMessage) {
                ImageMessage img = (ImageMessage) messageContent;
                if (img.getRemoteUri() != null) {
                    Glide.with(this).load(img.getRemoteUri().toString()).placeholder(R.mipmap.ic_img_default).into(sendprofile_thumb);
                } else if (img.getLocalUri() != null) {
                    Glide.with(this).load("file://" + img.getLocalUri().toString()).placeholder(R.mipmap.ic_img_default).into(sendprofile_thumb);
                }
            } else if (messageContent instanceof GIFMessage) {
                GIFMessage gif = (GIFMessage) messageContent;
                if (gif.getRemoteUri() != null) {
                    Glide.with(this).load(gif.getRemoteUri().toString()).placeholder(R.mipmap.ic_img_default).into(sendprofile_thumb);
                } else {
                    Glide.with(this).load("file://" + gif.getLocalUri().toString()).placeholder(R.mipmap.ic_img_default).into(sendprofile_thumb);
                }
            } else if (messageContent instanceof LocationMessage) {
            }

            // 取消
            sendprofile_cancel.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Cancel only closes the popup; no message is sent and no EventBus event is
                    // posted, so the share pages stay open.
                    SendMsgContentPopupAdd.this.dismiss();
                }
            });
            // 确定
            sendprofile_sure.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The popup is dismissed before any send starts, so every later outcome is
                    // reported only through toasts or EventBus events, never in this popup.
                    SendMsgContentPopupAdd.this.dismiss();

                    // Example: userId "1024" has no "a" and goes to getUserRel, which sends
                    // privately to "a1024"; a userId containing "a" skips the relation check and
                    // is used as-is as a GROUP target.
                    if (!userId.contains("a")) {
                        getUserRel();
                    } else {
                        // From here on the target is GROUP with the raw userId, since this branch
                        // only runs when userId contains "a".
                        Conversation.ConversationType message_type = Conversation.ConversationType.GROUP;
                        String msgToUserId = userId;
                        if (!userId.contains("a")) {
                            message_type = Conversation.ConversationType.PRIVATE;
                            msgToUserId = "a" + userId;
                        }
                        // Re-checks the static message at click time because it is shared and may
                        // change between popup creation and the click.
                        if (GlobalBaseValue.message != null) {
                            // Image content needs sendImageMessage and its own callback type;
                            // every other content type goes through sendMessage with a media
                            // callback. In both, the fixed Chinese text is the push content and no
                            // push data is given.
                            if (GlobalBaseValue.message.getContent() instanceof ImageMessage) {
                                RongIM.getInstance().sendImageMessage(message_type, msgToUserId, GlobalBaseValue.message.getContent(), "有人发了一条消息给你", null, new RongIMClient.SendImageMessageCallback() {
                                    // Nothing is done when the SDK reports the message attached;
                                    // only success and error affect this flow.
                                    @Override
                                    public void onAttached(Message message) {

                                    }
                                    // The reply is sent only after the image send succeeds, so the
                                    // recipient sees the forwarded image before the reply text.
                                    @Override
                                    public void onSuccess(Message message) {
                                        // 如果有回复
                                        if (!sendprofile_reply.getText().toString().equals("")) {
                                            // The target is derived again from userId by the same
                                            // rule as the click handler; in this branch it
                                            // resolves to GROUP and the raw userId.
                                            Conversation.ConversationType message_type = Conversation.ConversationType.GROUP;
                                            String msgToUserId = userId;
                                            if (!userId.contains("a")) {
                                                message_type = Conversation.ConversationType.PRIVATE;
                                                msgToUserId = "a" + userId;
                                            }
                                            // Wraps the trimmed-of-nothing reply text, exactly as
                                            // typed, in a TextMessage addressed to the same
                                            // conversation; sendMessage is called with null push
                                            // content and null push data.
                                            io.rong.imlib.model.Message myMessage = io.rong.imlib.model.Message.obtain(msgToUserId, message_type, TextMessage.obtain(sendprofile_reply.getText().toString()));
                                            RongIM.getInstance().sendMessage(myMessage, null, null, new IRongCallback.ISendMessageCallback() {
                                                @Override
                                                public void onAttached(Message message) {

                                                }
                                                // Both finish events are posted only after the reply
                                                // also succeeded, so a failed reply leaves the share
                                                // pages open even though the image was delivered.
                                                @Override
                                                public void onSuccess(Message message) {
                                                    // 关闭分享用户界面
                                                    EventBus.getDefault().post(new FinishFriendsListPage());
                                                    EventBus.getDefault().post(new FinishShareUser());
                                                }
                                                @Override
                                                public void onError(Message message, RongIMClient.ErrorCode e) {
                                                    // Error mapping used by every send callback here:
                                                    // the message "Socket does not exist" gives the
                                                    // network-disconnected toast, value 22406 gives the
                                                    // not-in-group toast, and any other value is shown
                                                    // raw, e.g. value 5 gives "错误码:5".
                                                    if (e.getMessage().equals("Socket does not exist")) {
                                                        // Each toast is skipped when no current activity is
                                                        // known, so an error can pass with no visible
                                                        // feedback.
                                                        if (AppManager.AppManager.currentActivity()!= null) {
                                                            CommonUtils.comToast(AppManager.AppManager.currentActivity(), "网络已断开~");
                                                        }
                                                    } else if (e.getValue() == 22406) {
                                                        if (AppManager.AppManager.currentActivity()!= null) {
                                                            CommonUtils.comToast(AppManager.AppManager.currentActivity(), "不在群组中");
                                                        }
                                                    } else {
                                                        if (AppManager.AppManager.currentActivity()!= null) {
                                                            CommonUtils.comToast(AppManager.AppManager.currentActivity(), "错误码:" + e.getValue());
                                                        }
                                                    }
                                                }
                                            });
                                        } else {
                                            // 关闭分享用户界面
                                            EventBus.getDefault().post(new FinishFriendsListPage());
                                            EventBus.getDefault().post(new FinishShareUser());
                                        }
                                    }

                                    // A failed image send stops the flow: no reply is sent and no
                                    // finish event is posted.
                                    @Override
                                    public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                                        if (errorCode.getMessage().equals("Socket does not exist")) {
                                            if (AppManager.AppManager.currentActivity()!= null) {
                                                CommonUtils.comToast(AppManager.AppManager.currentActivity(), "网络已断开~");
                                            }
                                        } else if (errorCode.getValue() == 22406) {
                                            if (AppManager.AppManager.currentActivity()!= null) {
                                                CommonUtils.comToast(AppManager.AppManager.currentActivity(), "不在群组中");
                                            }
                                        } else {
                                            if (AppManager.AppManager.currentActivity()!= null) {
                                                CommonUtils.comToast(AppManager.AppManager.currentActivity(), "错误码:" + errorCode.getValue());
                                            }
                                        }
                                    }

                                    // Upload progress is ignored; the popup is already gone, so
                                    // there is no progress UI to update.
                                    @Override
                                    public void onProgress(Message message, int i) {

                                    }
                                });
                            } else {
                                // 发送媒体
                                RongIM.getInstance().sendMessage(message_type, msgToUserId, GlobalBaseValue.message.getContent(), "有人发了一条消息给你", null, new IRongCallback.ISendMediaMessageCallback() {
                                    // Same reply-then-finish sequence as the image branch: a
                                    // non-empty reply is sent only after this content succeeds.
                                    @Override
                                    public void onSuccess(Message message) {
                                        // 如果有回复
                                        if (!sendprofile_reply.getText().toString().equals("")) {
                                            Conversation.ConversationType message_type = Conversation.ConversationType.GROUP;
                                            String msgToUserId = userId;
                                            if (!userId.contains("a")) {
                                                message_type = Conversation.ConversationType.PRIVATE;
                                                msgToUserId = "a" + userId;
                                            }
                                            io.rong.imlib.model.Message myMessage = io.rong.imlib.model.Message.obtain(msgToUserId, message_type, TextMessage.obtain(sendprofile_reply.getText().toString()));
                                            // Reply send for non-image content; on success it
                                            // posts the same two finish events, on error it uses
                                            // the same toast mapping.
                                            RongIM.getInstance().sendMessage(myMessage, null, null, new IRongCallback.ISendMessageCallback() {
                                                @Override
                                                public void onAttached(Message message) {

                                                }
                                                @Override
                                                public void onSuccess(Message message) {
                                                    // 关闭分享用户界面
                                                    EventBus.getDefault().post(new FinishFriendsListPage());
                                                    EventBus.getDefault().post(new FinishShareUser());
                                                }
                                                @Override
                                                public void onError(Message message, RongIMClient.ErrorCode e) {
                                                    if (e.getMessage().equals("Socket does not exist")) {
                                                        if (AppManager.AppManager.currentActivity()!= null) {
                                                            CommonUtils.comToast(AppManager.AppManager.currentActivity(), "网络已断开~");
                                                        }
                                                    } else if (e.getValue() == 22406) {
                                                        if (AppManager.AppManager.currentActivity()!= null) {
                                                            CommonUtils.comToast(AppManager.AppManager.currentActivity(), "不在群组中");
                                                        }
                                                    } else {
                                                        if (AppManager.AppManager.currentActivity()!= null) {
                                                            CommonUtils.comToast(AppManager.AppManager.currentActivity(), "错误码:" + e.getValue());
                                                        }
                                                    }
                                                }
                                            });
                                        } else {
                                            // 关闭分享用户界面
                                            EventBus.getDefault().post(new FinishFriendsListPage());
                                            EventBus.getDefault().post(new FinishShareUser());
                                        }
                                    }
                                    // A failure here ends the flow with a toast only; the typed
                                    // reply is never sent.
                                    @Override
                                    public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                                        if (errorCode.getMessage().equals("Socket does not exist")) {
                                            if (AppManager.AppManager.currentActivity()!= null) {
                                                CommonUtils.comToast(AppManager.AppManager.currentActivity(), "网络已断开~");
                                            }
                                        } else if (errorCode.getValue() == 22406) {
                                            if (AppManager.AppManager.currentActivity()!= null) {
                                                CommonUtils.comToast(AppManager.AppManager.currentActivity(), "不在群组中");
                                            }
                                        } else {
                                            if (AppManager.AppManager.currentActivity()!= null) {
                                                CommonUtils.comToast(AppManager.AppManager.currentActivity(), "错误码:" + errorCode.getValue());
                                            }
                                        }
                                    }

                                    @Override
                                    public void onAttached(Message message) {

                                    }

                                    // A cancelled send produces neither a toast nor finish events,
                                    // so the share pages stay open silently.
                                    @Override
                                    public void onCanceled(Message message) {

                                    }

                                    @Override
                                    public void onProgress(Message message, int i) {

                                    }
                                });
                            }
                        } else {
                            // 发送媒体
                            RongIM.getInstance().sendMessage(message_type, msgToUserId, messageContent, "有人发了一条消息给你", null, new IRongCallback.ISendMediaMessageCallback() {
                                // Reply handling matches the other branches, so a non-empty reply
                                // always trails a successful forward.
                                @Override
                                public void onSuccess(Message message) {
                                    // 如果有回复
                                    if (!sendprofile_reply.getText().toString().equals("")) {
                                        Conversation.ConversationType message_type = Conversation.ConversationType.GROUP;
                                        String msgToUserId = userId;
                                        if (!userId.contains("a")) {
                                            message_type = Conversation.ConversationType.PRIVATE;
                                            msgToUserId = "a" + userId;
                                        }
                                        io.rong.imlib.model.Message myMessage = io.rong.imlib.model.Message.obtain(msgToUserId, message_type, TextMessage.obtain(sendprofile_reply.getText().toString()));
                                        // The finish events wait for this reply send to succeed;
                                        // its error uses the same three-way toast mapping.
                                        RongIM.getInstance().sendMessage(myMessage, null, null, new IRongCallback.ISendMessageCallback() {
                                            @Override
                                            public void onAttached(Message message) {

                                            }
                                            @Override
                                            public void onSuccess(Message message) {
                                                // 关闭分享用户界面
                                                EventBus.getDefault().post(new FinishFriendsListPage());
                                                EventBus.getDefault().post(new FinishShareUser());
                                            }
                                            @Override
                                            public void onError(Message message, RongIMClient.ErrorCode e) {
                                                if (e.getMessage().equals("Socket does not exist")) {
                                                    if (AppManager.AppManager.currentActivity()!= null) {
                                                        CommonUtils.comToast(AppManager.AppManager.currentActivity(), "网络已断开~");
                                                    }
                                                } else if (e.getValue() == 22406) {
                                                    if (AppManager.AppManager.currentActivity()!= null) {
                                                        CommonUtils.comToast(AppManager.AppManager.currentActivity(), "不在群组中");
                                                    }
                                                } else {
                                                    if (AppManager.AppManager.currentActivity()!= null) {
                                                        CommonUtils.comToast(AppManager.AppManager.currentActivity(), "错误码:" + e.getValue());
                                                    }
                                                }
                                            }
                                        });
                                    } else {
                                        // 关闭分享用户界面
                                        EventBus.getDefault().post(new FinishFriendsListPage());
                                        EventBus.getDefault().post(new FinishShareUser());
                                    }
                                }
                                // Same mapping as above; note the check on the current activity is
                                // repeated per branch because it may be null at any callback time.
                                @Override
                                public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                                    if (errorCode.getMessage().equals("Socket does not exist")) {
                                        if (AppManager.AppManager.currentActivity()!= null) {
                                            CommonUtils.comToast(AppManager.AppManager.currentActivity(), "网络已断开~");
                                        }
                                    } else if (errorCode.getValue() == 22406) {
                                        if (AppManager.AppManager.currentActivity() != null) {
                                            CommonUtils.comToast(AppManager.AppManager.currentActivity(), "不在群组中");
                                        }
                                    } else {
                                        if (AppManager.AppManager.currentActivity()!= null) {
                                            CommonUtils.comToast(AppManager.AppManager.currentActivity(), "错误码:" + errorCode.getValue());
                                        }
                                    }
                                }

                                @Override
                                public void onAttached(Message message) {

                                }

                                // Cancellation is ignored here as well; only success posts the
                                // finish events.
                                @Override
                                public void onCanceled(Message message) {

                                }

                                @Override
                                public void onProgress(Message message, int i) {

                                }
                            });
                        }
                    }
                }
            });
        }
    }

    // 查询关系
    private void getUserRel() {
        // Asks the server whether a private message to userId is allowed, then sends the forward
        // privately only when the answer code is "2000". The sign token comes from the
        // "user_signtoken" preference, defaulting to an empty string when not stored.
        Msg_Interface msg_interface = RetrofitServiceManager.getInstance().create(Msg_Interface.class);
        // 入参拼接
        Observable<ResponseBody> observable = msg_interface.getUserRel(
                HeaderConfig.getInstance().getSystem(),
                PreferencesUtils.getString(mContext, "user_signtoken", ""),
                userId
        );
        // The request runs on an IO thread and all observer callbacks run on the main thread,
        // which the toasts and the later RongIM calls rely on.
        observable.subscribeOn(Schedulers.io()) // 在子线程执行
                .observeOn(AndroidSchedulers.mainThread()) // 在主线程中执行回调
                .subscribe(new Observer<ResponseBody>() {
                    // 执行Subscribe()后调用
                    @Override
                    public void onSubscribe(Disposable d) {
                    }
                    // 成功获取发送过来的数据时执行
                    @Override
                    public void onNext(ResponseBody rb) {
                        // Reading the body as bytes can throw IOException, and parsing or a
                        // missing key throws JSONException; both end in a toast with the exception
                        // text.
                        try {
                            JSONObject jsonObject = new JSONObject(new String(rb.bytes()));
                            // The code is compared as a string via toString, so a numeric 2000 and
                            // a string "2000" in the JSON both take the send branch.
                            String code = jsonObject.get("code").toString();
                            if ("2000".equals(code)) {
                                // 发私信
                                Conversation.ConversationType message_type = Conversation.ConversationType.PRIVATE;
                                // Private targets are always the userId prefixed with "a", e.g.
                                // userId "1024" becomes "a1024"; this method is only called for
                                // ids without "a".
                                String msgToUserId = "a" + userId;
                                // Uses sendMessage with a media callback for every content type,
                                // including images, unlike the group branch, and reads the static
                                // message at response time rather than the content captured in
                                // onCreate.
                                RongIM.getInstance().sendMessage(message_type, msgToUserId, GlobalBaseValue.message.getContent(), "有人发了一条消息给你", null, new IRongCallback.ISendMediaMessageCallback() {
                                    // Returns the inherited hash code unchanged and has no effect
                                    // on the send.
                                    @Override
                                    public int hashCode() {
                                        return super.hashCode();
                                    }
                                    // As in the group branches, the reply is sent only after the
                                    // forward succeeds, and an empty reply closes the share pages
                                    // at once.
                                    @Override
                                    public void onSuccess(Message message) {
                                        // 如果有回复
                                        if (!sendprofile_reply.getText().toString().equals("")) {
                                            // The reply goes to the same private "a"-prefixed
                                            // target with no push content or push data.
                                            Conversation.ConversationType message_type = Conversation.ConversationType.PRIVATE;
                                            String msgToUserId = "a" + userId;
                                            io.rong.imlib.model.Message myMessage = io.rong.imlib.model.Message.obtain(msgToUserId, message_type, TextMessage.obtain(sendprofile_reply.getText().toString()));
                                            RongIM.getInstance().sendMessage(myMessage, null, null, new IRongCallback.ISendMessageCallback() {
                                                @Override
                                                public void onAttached(Message message) {

                                                }
                                                // Finish events are posted only when both the
                                                // forward and the reply succeeded.
                                                @Override
                                                public void onSuccess(Message message) {
                                                    // 关闭分享用户界面
                                                    EventBus.getDefault().post(new FinishFriendsListPage());
                                                    EventBus.getDefault().post(new FinishShareUser());
                                                }
                                                @Override
                                                public void onError(Message message, RongIMClient.ErrorCode e) {
                                                    // Same mapping as the group branch: disconnected
                                                    // socket message, value 22406, otherwise the raw
                                                    // value in the toast.
                                                    if (e.getMessage().equals("Socket does not exist")) {
                                                        if (AppManager.AppManager.currentActivity()!= null) {
                                                            CommonUtils.comToast(AppManager.AppManager.currentActivity(), "网络已断开~");
                                                        }
                                                    } else if (e.getValue() == 22406) {
                                                        if (AppManager.AppManager.currentActivity()!= null) {
                                                            CommonUtils.comToast(AppManager.AppManager.currentActivity(), "不在群组中");
                                                        }
                                                    } else {
                                                        if (AppManager.AppManager.currentActivity()!= null) {
                                                            CommonUtils.comToast(AppManager.AppManager.currentActivity(), "错误码:" + e.getValue());
                                                        }
                                                    }
                                                }
                                            });
                                        } else {
                                            // 关闭分享用户界面
                                            EventBus.getDefault().post(new FinishFriendsListPage());
                                            EventBus.getDefault().post(new FinishShareUser());
                                        }
                                    }
                                    // A failed private forward stops here with a toast; the reply
                                    // is never sent.
                                    @Override
                                    public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                                        if (errorCode.getMessage().equals("Socket does not exist")) {
                                            if (AppManager.AppManager.currentActivity()!= null) {
                                                CommonUtils.comToast(AppManager.AppManager.currentActivity(), "网络已断开~");
                                            }
                                        } else if (errorCode.getValue() == 22406) {
                                            if (AppManager.AppManager.currentActivity()!= null) {
                                                CommonUtils.comToast(AppManager.AppManager.currentActivity(), "不在群组中");
                                            }
                                        } else {
                                            if (AppManager.AppManager.currentActivity()!= null) {
                                                CommonUtils.comToast(AppManager.AppManager.currentActivity(), "错误码:" + errorCode.getValue());
                                            }
                                        }
                                    }

                                    @Override
                                    public void onAttached(Message message) {

                                    }

                                    @Override
                                    public void onCanceled(Message message) {

                                    }

                                    // Progress is not shown anywhere, since the popup was
                                    // dismissed when confirm was pressed.
                                    @Override
                                    public void onProgress(Message message, int i) {

                                    }
                                });
                            } else if ("2002".equals(code)) {    //2002 ”开启了好友验证“
                                // Code "2002" sends nothing and asks the user to send a friend
                                // verification request first.
                                if (AppManager.AppManager.currentActivity()!= null) {
                                    CommonUtils.comToast(AppManager.AppManager.currentActivity(), "对方开启了好友请求，请先发送验证请求");
                                }
                            } else if ("2004".equals(code)) {     //2004”被对方拒绝“
                                // Code "2004" sends nothing and tells the user the recipient
                                // refused the message.
                                if (AppManager.AppManager.currentActivity()!= null) {
                                    CommonUtils.comToast(AppManager.AppManager.currentActivity(), "您的消息被对方拒绝");
                                }
                            } else {
                                // Any other code shows the server's "message" field; if that key
                                // is absent, get throws and the catch below shows the exception
                                // text instead.
                                if (AppManager.AppManager.currentActivity()!= null) {
                                    CommonUtils.comToast(AppManager.AppManager.currentActivity(), jsonObject.get("message").toString());
                                }
                            }
                        } catch (JSONException | IOException e) {
                            // Parse or read failures send nothing, so neither the forward nor the
                            // reply goes out.
                            if (AppManager.AppManager.currentActivity()!= null) {
                                CommonUtils.comToast(AppManager.AppManager.currentActivity(), e.toString());
                            }
                        }
                    }
                    // Network or HTTP failures of the relation request surface as the throwable's
                    // text, and no message is sent.
                    @Override
                    public void onError(Throwable e) {
                        if (AppManager.AppManager.currentActivity()!= null) {
                            CommonUtils.comToast(AppManager.AppManager.currentActivity(), e.toString());
                        }
                    }
                    // Nothing runs on completion; all outcomes are handled in onNext and onError.
                    @Override
                    public void onComplete() {
                    }
                });
    }
}
