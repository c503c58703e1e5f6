/*
 * Shows a centred confirmation popup that forwards the message held in GlobalBaseValue.message to
 * several targets, with an optional typed note for each. The constructor takes the target ids and
 * avatar URLs, and onCreate fills in the avatar row, the title and the button listeners.
 * Confirming queues one timed send per target on this view. A last delayed task closes the loading
 * popup, posts two EventBus events, shows a toast and dismisses the popup. The sendFailed flag
 * links the send callbacks to that last task.
 */
package com.garmetra.saybox.ui.PopUpWindow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.garmetra.saybox.event.FinishFriendsListPage;
import com.garmetra.saybox.event.FinishShareUser;
import com.garmetra.saybox.utils.CommonUtils;
import com.garmetra.saybox.utils.GlobalValue.GlobalBaseValue;
import com.garmetra.saybox.utils.ToastUtil;

import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;
import io.rong.message.LocationMessage;
import io.rong.message.TextMessage;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SendMsgContentFromMutiPopup extends CenterPopupView {
    private Context mContext;
    private EditText sendprofile_reply;
    /**
     * Each entry is one target. Entries containing "a" go out as GROUP sends as they are, and any
     * other entry goes out as a PRIVATE send with "a" put in front.
     */
    private List<String> userId;
    /**
     * Used only to build the avatar row, one image per entry. Its size is never checked against
     * userId.
     */
    private List<String> userAvatar;
    /**
     * Built in onCreate and shown on confirm. Only the last delayed task started by the confirm
     * click closes it.
     */
    private BasePopupView loadingPopup;
    // Set by any send's error callback; the success toast is shown only while it is false.
    private boolean sendFailed;

    /**
     * Stores the two list references as given. onCreate and the confirm click read them later, so
     * both must be non-null by then.
     */
    public SendMsgContentFromMutiPopup(Context context, List<String> uid, List<String> imgAvatar) {
        super(context);
        mContext = context;
        userId = uid;
        userAvatar = imgAvatar;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // No animation, no shadow and no closing on outside touch. The loading popup therefore
        // stays up until the code closes it.
        loadingPopup = new XPopup.Builder(mContext)
                .popupAnimation(PopupAnimation.NoAnimation)
                .hasShadowBg(false)
                .dismissOnTouchOutside(false)
                .asLoading("\u6b63\u5728\u53d1\u9001\u4e2d"); //加载框

        TextView sendprofile_title = findViewById(R.id.sendprofile_title);
        sendprofile_reply = findViewById(R.id.sendprofile_reply);
        TextView sendprofile_cancel = findViewById(R.id.sendprofile_cancel);
        TextView sendprofile_sure = findViewById(R.id.sendprofile_sure);

        LinearLayout sendprofile_avatar = findViewById(R.id.sendprofile_mutiavatar);

        // One inflated item per URL. An empty list leaves the row blank.
        for (int i = 0; i < userAvatar.size(); i++) {
            View mInflate = LayoutInflater.from(mContext).inflate(R.layout.item_mutiavatar_square, null);
            ImageView sendprofile_mutiavatar = mInflate.findViewById(R.id.sendprofile_avatar);
            // Glide shows a circle-cropped default image as the thumbnail while the URL loads.
            // Caching is allowed in memory and on disk.
            Glide.with(mContext).load(userAvatar.get(i)).apply(RequestOptions.circleCropTransform()).thumbnail(CommonUtils.loadCircleTransform(mContext, R.mipmap.ic_img_default)).skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.ALL).into(sendprofile_mutiavatar);
            sendprofile_avatar.addView(mInflate);
        }

        // When no message is set, neither button gets a listener, so both taps do nothing. Only
        // text and location content change the title; any other type keeps the layout's title.
        Message message = GlobalBaseValue.message;
        if (message != null) {
            MessageContent messagecontent = message.getContent();
            if (messagecontent instanceof TextMessage) {
                sendprofile_title.setText(((TextMessage) messagecontent).getContent());
            } else if (messagecontent instanceof ImageMessage) {

            } else if (messagecontent instanceof LocationMessage) {
                sendprofile_title.setText("[\u4f4d\u7f6e]");
            }

            sendprofile_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            sendprofile_sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checked before the loading popup is shown, so an offline tap leaves the
                    // popup as it was.
                    if (!CommonUtils.isNetworkAvailableAdd(mContext)) {
                        ToastUtil.showCenterConnerBlackToast(mContext, 0, "\u7f51\u7edc\u5df2\u65ad\u5f00~");
                        return;
                    }

                    if (loadingPopup != null) {
                        loadingPopup.show();
                    }
                    // Target i's send is queued 400 * i ms on, so the sends stay 400 ms apart
                    // without holding up the click.
                    for (int i = 0; i < userId.size(); i++) {
                        String tempUserId = userId.get(i);
                        // For example, the id "a7" is sent to GROUP "a7", while "7" is sent to
                        // PRIVATE "a7".
                        if (tempUserId.contains("a")) {
                            Conversation.ConversationType tempConversationType = Conversation.ConversationType.GROUP;
                            // The content is read from GlobalBaseValue.message when the delayed
                            // task runs, not at click time. The fourth argument is the push text
                            // and the push data is null.
                            postDelayed(() -> RongIM.getInstance().sendMessage(tempConversationType, tempUserId, GlobalBaseValue.message.getContent(), "\u6709\u4eba\u53d1\u4e86\u4e00\u6761\u6d88\u606f\u7ed9\u4f60", null, new IRongCallback.ISendMessageCallback() {
                                @Override
                                public void onAttached(Message message) {

                                }

                                @Override
                                public void onSuccess(Message message) {
                                    // The note goes out only after the forwarded message succeeds,
                                    // to the same target and type. The text is read when the
                                    // callback runs, and empty text skips the second send.
                                    if (!sendprofile_reply.getText().toString().equals("")) {
                                        TextMessage mymsg = TextMessage.obtain(sendprofile_reply.getText().toString());
                                        Message myMessage = Message.obtain(tempUserId, tempConversationType, mymsg);
                                        // Success of the note is ignored. Only its failure
                                        // matters, through the flag and a toast.
                                        RongIM.getInstance().sendMessage(myMessage, null, null, new IRongCallback.ISendMessageCallback() {
                                            @Override
                                            public void onAttached(Message message) {

                                            }

                                            @Override
                                            public void onSuccess(Message message) {

                                            }

                                            @Override
                                            public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                                                sendFailed = true;
                                                ToastUtil.showCenterConnerBlackToast(mContext, 0, "\u53d1\u9001\u5931\u8d25");
                                            }
                                        });
                                    }
                                }

                                @Override
                                public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                                    sendFailed = true;
                                    ToastUtil.showCenterConnerBlackToast(mContext, 0, "\u53d1\u9001\u5931\u8d25");
                                }
                            }), 400L * i);
                        } else {
                            Conversation.ConversationType tempConversationType = Conversation.ConversationType.PRIVATE;
                            // The prefixed id is used for both the forwarded message and the note,
                            // so both land in one conversation.
                            String conversationId = "a" + tempUserId;
                            postDelayed(() -> RongIM.getInstance().sendMessage(tempConversationType, conversationId, GlobalBaseValue.message.getContent(), "\u6709\u4eba\u53d1\u4e86\u4e00\u6761\u6d88\u606f\u7ed9\u4f60", null, new IRongCallback.ISendMessageCallback() {
                                @Override
                                public void onAttached(Message message) {

                                }

                                @Override
                                public void onSuccess(Message message) {
                                    if (!sendprofile_reply.getText().toString().equals("")) {
                                        TextMessage mymsg = TextMessage.obtain(sendprofile_reply.getText().toString());
                                        // Built with conversationId rather than tempUserId,
                                        // matching the first send's target.
                                        Message myMessage = Message.obtain(conversationId, tempConversationType, mymsg);
                                        RongIM.getInstance().sendMessage(myMessage, null, null, new IRongCallback.ISendMessageCallback() {
                                            @Override
                                            public void onAttached(Message message) {

                                            }

                                            @Override
                                            public void onSuccess(Message message) {

                                            }

                                            @Override
                                            public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                                                sendFailed = true;
                                                ToastUtil.showCenterConnerBlackToast(mContext, 0, "\u53d1\u9001\u5931\u8d25");
                                            }
                                        });
                                    }
                                }

                                @Override
                                public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                                    sendFailed = true;
                                    ToastUtil.showCenterConnerBlackToast(mContext, 0, "\u53d1\u9001\u5931\u8d25");
                                }
                            }), 400L * i);
                        }
                    }

                    // This runs 400 ms after the last send goes out, without waiting for its
                    // callback, so the page-closing events do not depend on whether the messages
                    // went through. The success toast is left out once a send has failed.
                    postDelayed(() -> {
                        if (loadingPopup != null) {
                            loadingPopup.dismiss();
                        }

                        // Both events are posted whatever the send results, for subscribers
                        // elsewhere to act on.
                        EventBus.getDefault().post(new FinishFriendsListPage());
                        EventBus.getDefault().post(new FinishShareUser());
                        // A failure callback arriving after this point still shows its own failure
                        // toast, but the success toast may already have appeared.
                        if (!sendFailed) {
                            ToastUtil.showCenterConnerBlackToast(mContext, 1, "\u5df2\u53d1\u9001");
                        }
                        // Closing this popup also ends the flow. Callbacks from sends still in
                        // flight can still set the flag and show toasts.
                        dismiss();
                    }, 400L * userId.size());
                }
            });
        }
    }

    @Override
    protected int getPopupWidth() {
        return 0;
    }

    @Override
    protected int getPopupHeight() {
        return 0;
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
        // This layout must hold the title, reply, cancel, sure and avatar-row views that onCreate
        // looks up by id.
        return R.layout.dialog_sendmsgcontent_frommuti;
    }
}
