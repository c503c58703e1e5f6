/*
 * Confirms and sends one short-video message to several chats at once, with an optional text note
 * typed in the popup. onCreate takes the video from the shared GlobalBaseValue fields, adds one
 * round avatar per entry of userAvatar and shows the video thumbnail. After a network check, the
 * confirm button uses postDelayed to schedule, for each entry of userId, a media send through
 * RongIM, plus a text send when the note is non-empty, with the recipients spaced apart in time. A
 * last delayed task closes the loading popup, posts FinishFriendsListPage and FinishShareUser on
 * EventBus and dismisses this popup.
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
import com.garmetra.saybox.ui.RongMessage.CustomSightMsgSend;
import com.garmetra.saybox.utils.CommonUtils;
import com.garmetra.saybox.utils.GlobalValue.GlobalBaseValue;
import com.garmetra.saybox.utils.ToastUtil;

import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Centered XPopup view whose body is inflated from getImplLayoutId; onCreate looks up its views
 * only after super.onCreate has run.
 */
public class SendMsgVideoFromMutiPopup extends CenterPopupView {
    private Context mContext;
    /**
     * userAvatar feeds only the avatar row and userId only the sends; the two are read separately,
     * so nothing here ties their sizes together.
     */
    private List<String> userAvatar, userId;
    /**
     * Set once in onCreate from GlobalBaseValue; the same content object is wrapped into a new
     * Message for every recipient.
     */
    private CustomSightMsgSend imageMessage;
    /**
     * Built in onCreate and shown for the whole send window; the delayed finish task dismisses it.
     */
    private BasePopupView loadingPopup;
    private EditText sendprofile_reply;

    /**
     * Only stores the arguments; views are looked up and filled later in onCreate.
     */
    public SendMsgVideoFromMutiPopup(Context context, List<String> userId, List<String> userAvatar) {
        super(context);
        mContext = context;
        this.userId = userId;
        this.userAvatar = userAvatar;

    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // No animation, no shadow and no dismiss on outside touch, so the user cannot close it
        // while sends are still queued.
        loadingPopup = new XPopup.Builder(mContext).popupAnimation(PopupAnimation.NoAnimation).hasShadowBg(false).dismissOnTouchOutside(false).
                asLoading("正在发送中");
        ImageView sendprofile_thumb = findViewById(R.id.sendprofile_thumb);
        sendprofile_reply = findViewById(R.id.sendprofile_reply);
        TextView sendprofile_cancel = findViewById(R.id.sendprofile_cancel);
        TextView sendprofile_sure = findViewById(R.id.sendprofile_sure);
        //头像
        LinearLayout sendprofile_mutiavatar = findViewById(R.id.sendprofile_mutiavatar);

        // One inflated item per avatar URL, added in list order; an empty list leaves the row
        // empty. Inflating with a null parent drops the item root's layout params, so addView
        // gives it the LinearLayout defaults.
        for (int i = 0; i < userAvatar.size(); i++) {
            View view_report = LayoutInflater.from(mContext).inflate(R.layout.item_mutiavatar_square, null);
            ImageView sendprofile_avatar = view_report.findViewById(R.id.sendprofile_avatar);

            // Circle-cropped load that shows the default image, also circle-cropped, as a
            // thumbnail until the URL arrives; all variants go to the disk cache.
            Glide.with(mContext).load(userAvatar.get(i)).apply(RequestOptions
                    .circleCropTransform()).thumbnail(CommonUtils.loadCircleTransform(mContext,
                    R.mipmap.ic_img_default)).skipMemoryCache(false)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into
                            (sendprofile_avatar);
            sendprofile_mutiavatar.addView(view_report);
        }
        // Without a shared video nothing below runs: the thumbnail stays empty and neither button
        // gets a listener. When both fields are set, videoMessage wins.
        if (GlobalBaseValue.videoMessage != null || GlobalBaseValue.message != null) {
            if (GlobalBaseValue.videoMessage != null) {
                imageMessage = GlobalBaseValue.videoMessage;
            } else if (GlobalBaseValue.message != null) {
                // The cast needs the shared message's content to be a CustomSightMsgSend; any
                // other content type throws ClassCastException here.
                imageMessage = (CustomSightMsgSend) GlobalBaseValue.message.getContent();
            }

            //显示图片缩略图
            if (imageMessage.getMediaUrl() != null) {
                // The load is bound to this view rather than to mContext; with no media URL the
                // thumbnail stays empty.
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
                    // The whole send runs only when CommonUtils reports a network; otherwise the
                    // else branch only shows a toast and leaves the popup open for another try.
                    if (CommonUtils.isNetworkAvailableAdd(mContext)) {
                        // The loading popup covers this one while the sends go out.
                        if (loadingPopup != null) {
                            loadingPopup.show();
                        }
                        // Recipient i's sends are queued 400 * i ms on, so recipients stay 400
                        // ms apart without holding up the click.
                        for (int i = 0; i < userId.size(); i++) {
                            String conversationId = userId.get(i);
                            // An id that contains the letter a anywhere is used unchanged as a
                            // group id; for example a17 goes to group a17, while 17 takes the
                            // private branch below.
                            if (conversationId.contains("a")) {
                                Conversation.ConversationType conversationType_ = Conversation
                                        .ConversationType.GROUP;
                                // Built outside the lambda so the delayed task captures a final
                                // local.
                                Message message_ = Message.obtain(conversationId, conversationType_,
                                        imageMessage);
                                // A failed send only shows a toast, and the loop moves to the next
                                // recipient without waiting for any callback.
                                postDelayed(() -> RongIM.getInstance().sendMediaMessage(message_, "[小视频]", "[小视频]", new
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
                                                ToastUtil.showCenterConnerBlackToast(mContext, 0, "发送失败");
                                            }
                                        }), 400L * i);

                                // The note is read and wrapped at click time, not when the task
                                // runs. It gets the same delay as this recipient's video and is
                                // posted after it, so the video send is issued before the note
                                // send.
                                if (!sendprofile_reply.getText().toString().equals("")) {
                                    Message message = Message.obtain(conversationId, conversationType_,
                                            TextMessage.obtain(sendprofile_reply.getText().toString()));
                                    postDelayed(() -> RongIM.getInstance().sendMessage(message, null, null, new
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
                                                    ToastUtil.showCenterConnerBlackToast(mContext, 0, "发送失败");
                                                }
                                            }), 400L * i);
                                }


                            } else {
                                Conversation.ConversationType conversationType = Conversation
                                        .ConversationType.PRIVATE;
                                // Private ids get the a prefix: 17 becomes conversation a17. The
                                // lambdas capture message1 and message, so this reassignment does
                                // not touch what they send.
                                conversationId = "a" + conversationId;
                                Message message1 = Message.obtain(conversationId, conversationType,
                                        imageMessage);
                                postDelayed(() -> RongIM.getInstance().sendMediaMessage(message1, "[小视频]", "[小视频]", new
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
                                                ToastUtil.showCenterConnerBlackToast(mContext, 0, "发送失败");
                                            }
                                        }), 400L * i);
                                if (!sendprofile_reply.getText().toString().equals("")) {
                                    Message message = Message.obtain(conversationId, conversationType,
                                            TextMessage.obtain(sendprofile_reply.getText().toString()));
                                    postDelayed(() -> RongIM.getInstance().sendMessage(message, null, null, new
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
                                                    ToastUtil.showCenterConnerBlackToast(mContext, 0, "发送失败");
                                                }
                                            }), 400L * i);
                                }

                            }
                        }
                        // The finish events are posted once, 400 ms after the last sends have
                        // been issued rather than after they succeed. FinishShareUser carries
                        // type 1 here.
                        postDelayed(() -> {
                            if (loadingPopup != null) {
                                loadingPopup.dismiss();
                            }
                            EventBus.getDefault().post(new FinishFriendsListPage());
                            FinishShareUser finishShareUser = new FinishShareUser();
                            finishShareUser.setType(1);
                            EventBus.getDefault().post(finishShareUser);
                            // This popup closes only after both events have been posted.
                            dismiss();
                        }, 400L * userId.size());
                    } else {
                        ToastUtil.showCenterConnerBlackToast(mContext, 0, "网络已断开~");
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
        // The layout must hold sendprofile_thumb, sendprofile_reply, sendprofile_cancel,
        // sendprofile_sure and sendprofile_mutiavatar, which onCreate uses without null checks.
        return R.layout.dialog_sendmsgcontentvideo_frommuti;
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
