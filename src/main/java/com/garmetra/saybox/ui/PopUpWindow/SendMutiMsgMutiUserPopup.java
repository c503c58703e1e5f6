/*
 * Shows a centred popup that forwards every item in the shared GlobalBaseValue.messageList, one at
 * a time, to each chosen recipient, then sends an optional typed reply. onCreate draws one round
 * avatar per entry in userAvatar, shows the item count and wires the buttons. The confirm click
 * checks the network, shows a loading popup and queues every send on this view with postDelayed at
 * growing offsets, so sends go out in order about 200 ms apart. Recipient IDs that contain "a" go
 * to group conversations unchanged, and other IDs go to private conversations with "a" put in
 * front. A last queued task, due after every send, closes the loading popup, posts two EventBus
 * events and dismisses this popup.
 */
package com.garmetra.saybox.ui.PopUpWindow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.garmetra.saybox.common.AppManager;
import com.garmetra.saybox.event.FinishFriendsListPage;
import com.garmetra.saybox.event.FinishShareUser;
import com.garmetra.saybox.utils.CommonUtils;
import com.garmetra.saybox.utils.GlobalValue.GlobalBaseValue;
import com.garmetra.saybox.utils.LogUtils.LogUtil;
import com.garmetra.saybox.utils.ToastUtil;

import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * description: 将多条消息逐条转发给多个用户的弹框
 */
public class SendMutiMsgMutiUserPopup extends CenterPopupView {
    /**
     * Set by the constructor and used for inflating, Glide loads, the loading popup, the network
     * check and every toast.
     */
    private Context mContext;
    /**
     * Read on the confirm click, once per recipient, so every recipient gets the same reply text.
     */
    private EditText sendprofile_reply;
    /**
     * Built in onCreate, shown on confirm and dismissed only by the last queued task; the null
     * checks cover a click that comes before it is built.
     */
    private BasePopupView loadingPopup;

    /**
     * Read only on the confirm click; its order is the order in which recipients are served and
     * timed.
     */
    private List<String> userId;//被分享人ID
    /**
     * Read only in onCreate to draw avatars; its size is not checked against userId.
     */
    private List<String> userAvatar;//被分享人头像

    @Override
    protected void onCreate() {
        // After the base setup a loading popup is built once; it has no shadow and ignores outside
        // touches, so it stays up until the last queued task closes it.
        super.onCreate();
        //加载中
        loadingPopup = new XPopup.Builder(mContext).popupAnimation(PopupAnimation.NoAnimation).hasShadowBg(false).dismissOnTouchOutside(false).asLoading("正在发送中");

        LinearLayout sendprofile_mutiavatar = (LinearLayout) findViewById(R.id.sendprofile_mutiavatar);
        // One square avatar item is inflated and appended per entry, in list order.
        for (int i = 0; i < userAvatar.size(); i++) {
            View chooseView = LayoutInflater.from(mContext).inflate(R.layout.item_mutiavatar_square, null);

            ImageView sendprofile_avatar = chooseView.findViewById(R.id.sendprofile_avatar);
            // The avatar is cropped to a circle, a round default icon shows as the thumbnail until
            // the real image arrives, and both memory and disk caching stay on.
            Glide.with(mContext)
                    .load(userAvatar.get(i))
                    .apply(RequestOptions.circleCropTransform())
                    .thumbnail(CommonUtils.loadCircleTransform(mContext, R.mipmap.ic_img_default))
                    .skipMemoryCache(false)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(sendprofile_avatar);
            sendprofile_mutiavatar.addView(chooseView);
        }

        TextView sendprofile_title = (TextView) findViewById(R.id.sendprofile_title);
        sendprofile_reply = (EditText) findViewById(R.id.sendprofile_reply);
        TextView sendprofile_cancel = (TextView) findViewById(R.id.sendprofile_cancel);
        TextView sendprofile_sure = findViewById(R.id.sendprofile_sure);
        RelativeLayout sendmuti_cancel = findViewById(R.id.sendmuti_cancel);
        // A null list and an empty list both give a count of 0 in the title.
        if (GlobalBaseValue.messageList != null) {
            if (GlobalBaseValue.messageList.size() > 0) {
                sendprofile_title.setText("[逐条转发]共" + GlobalBaseValue.messageList.size() + "条内容");
            } else {
                sendprofile_title.setText("[逐条转发]共0条内容");
            }
        } else {
            sendprofile_title.setText("[逐条转发]共0条内容");
        }

        //有待转发的消息时才响应取消和确定
        if (GlobalBaseValue.messageList != null && GlobalBaseValue.messageList.size() > 0) {
            // Closes the popup without queuing any send.
            sendprofile_cancel.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            // The shared list and the reply box are read again here, at click time, not when the
            // popup was built.
            sendprofile_sure.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    //获取网络状态
                    if (!CommonUtils.isNetworkAvailableAdd(mContext)) {
                        // When offline only the toast shows: nothing is queued, the loading popup
                        // stays hidden and this popup stays open.
                        ToastUtil.showCenterConnerBlackToast(mContext, 0, "网络已断开~");
                    } else {
                        //开启等待弹框
                        if (loadingPopup != null) {
                            // Shown before any send is queued so it covers the whole delayed run.
                            loadingPopup.show();
                        }

                        // Each send is queued for the time it is due, so the gaps between
                        // sends do not hold up the click.
                        long delay = 0;
                        // delay is carried across recipients, so each recipient's sends are due
                        // after the previous recipient's sends and gap.
                        for (int i = 0; i < userId.size(); i++) {
                            String FriendUid = userId.get(i);
                            //ID含a时按群聊发送
                            if (FriendUid.contains("a")){

                                Conversation.ConversationType conversationType = Conversation.ConversationType.GROUP;
                                //遍历消息中的对象
                                if (GlobalBaseValue.messageList != null) {
                                    if (GlobalBaseValue.messageList.size() > 0) {
                                        for(int j=0;j<GlobalBaseValue.messageList.size();j++){
                                            // The try covers only building and queuing a message.
                                            // The send itself runs later inside the posted task,
                                            // outside this catch. An exception shows its text as a
                                            // toast and the loop goes on to the next item.
                                            try {
                                                //避免空消息发送
                                                if (GlobalBaseValue.messageList.get(j).getContent() != null) {
                                                    LogUtil.showLog("当前分享消息类型11:"+GlobalBaseValue.messageList.get(j).getContent());
                                                    // Wraps the item's content in a new Message
                                                    // addressed to this recipient as a group
                                                    // conversation.
                                                    Message message = Message.obtain(FriendUid, conversationType, GlobalBaseValue.messageList.get(j).getContent());
                                                    // Image content goes through sendImageMessage, whose
                                                    // callback also reports progress. All other content
                                                    // goes through sendMessage.
                                                    if(GlobalBaseValue.messageList.get(j).getContent() instanceof ImageMessage) {
                                                        // A failed send only shows a toast. The
                                                        // loading popup and this popup close and both events
                                                        // are posted whatever the outcome.
                                                        postDelayed(() -> RongIM.getInstance().sendImageMessage(message, null, null, new RongIMClient.SendImageMessageCallback() {
                                                            @Override
                                                            public void onAttached(Message message) {

                                                            }

                                                            @Override
                                                            public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                                                                ToastUtil.showCenterConnerBlackToast(mContext, 0, "发送失败");
                                                            }

                                                            @Override
                                                            public void onSuccess(Message message) {

                                                            }

                                                            @Override
                                                            public void onProgress(Message message, int i) {

                                                            }
                                                        }), delay);

                                                        // Each forwarded item is followed by a 200 ms gap
                                                        // before the next send is due. With 3 messages and 2
                                                        // recipients that is 3 × 2 × 200 plus 2 × 200 for the
                                                        // per-user gaps, so the popup closes after 1600 ms.
                                                        delay += 200;
                                                    }else{
                                                        //发送信息
                                                        postDelayed(() -> RongIM.getInstance().sendMessage(message, null, null, new IRongCallback.ISendMessageCallback() {
                                                            @Override
                                                            public void onAttached(Message message) {

                                                            }

                                                            @Override
                                                            public void onSuccess(Message message) {

                                                            }

                                                            @Override
                                                            public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                                                                ToastUtil.showCenterConnerBlackToast(mContext, 0, "发送失败");
                                                            }
                                                        }), delay);
                                                        // Same 200 ms step as the image branch, so the item
                                                        // type does not change the timing.
                                                        delay += 200;
                                                    }
                                                }
                                            } catch (Exception e) {
                                                // The error toast goes to the current activity and
                                                // is skipped when there is none.
                                                if(AppManager.AppManager.currentActivity() != null) {
                                                    CommonUtils.comToast(AppManager.AppManager.currentActivity(), e.toString());
                                                }
                                            }
                                        }

                                        //发送文本
                                        if(!sendprofile_reply.getText().toString().equals("")){
                                            // Sent as a plain TextMessage; only an exactly empty
                                            // box is skipped, so whitespace is still sent.
                                            Message message = Message.obtain(FriendUid, conversationType, TextMessage.obtain(sendprofile_reply.getText().toString()));
                                            //发送信息
                                            postDelayed(() -> RongIM.getInstance().sendMessage(message, null, null, new IRongCallback.ISendMessageCallback() {
                                                @Override
                                                public void onAttached(Message message) {

                                                }

                                                @Override
                                                public void onSuccess(Message message) {

                                                }

                                                @Override
                                                public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                                                    ToastUtil.showCenterConnerBlackToast(mContext, 0, "发送失败");
                                                }
                                            }), delay);
                                        }
                                    }else{
                                        // Reached only when the shared list was emptied after
                                        // onCreate. The toast repeats once per recipient, and only
                                        // the per-user gap is added.
                                        if(AppManager.AppManager.currentActivity() != null) {
                                            CommonUtils.comToast(AppManager.AppManager.currentActivity(), "转发内容为空");
                                        }
                                    }
                                }else{
                                    if(AppManager.AppManager.currentActivity() != null) {
                                        CommonUtils.comToast(AppManager.AppManager.currentActivity(), "转发内容为空");
                                    }
                                }
                            } else {
                            // Private branch: the target ID gets an "a" in front before any
                            // message is built, so every item and the reply go to the prefixed ID.
                            Conversation.ConversationType conversationType = Conversation.ConversationType.PRIVATE;
                            FriendUid = "a" + FriendUid;
                            //遍历消息中的对象
                            if (GlobalBaseValue.messageList != null) {
                                if (GlobalBaseValue.messageList.size() > 0) {

                                    // Same per-item walk as the group branch, with 200 ms added
                                    // per non-null item.
                                    for (int j = 0; j < GlobalBaseValue.messageList.size(); j++) {
                                        try {
                                            Message message = Message.obtain(FriendUid, conversationType, GlobalBaseValue.messageList.get(j).getContent());
                                            LogUtil.showLog("当前分享消息类型22:"+GlobalBaseValue.messageList.get(j).getContent());
                                            //避免空消息发送
                                            if (GlobalBaseValue.messageList.get(j).getContent() != null) {
                                                // Images again use sendImageMessage and other
                                                // content uses sendMessage, with toasts on failure
                                                // only.
                                                if(GlobalBaseValue.messageList.get(j).getContent() instanceof ImageMessage){

                                                    postDelayed(() -> RongIM.getInstance().sendImageMessage(message, null, null, new RongIMClient.SendImageMessageCallback() {
                                                        @Override
                                                        public void onAttached(Message message) {

                                                        }

                                                        @Override
                                                        public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                                                            ToastUtil.showCenterConnerBlackToast(mContext, 0, "发送失败");
                                                        }

                                                        @Override
                                                        public void onSuccess(Message message) {

                                                        }

                                                        @Override
                                                        public void onProgress(Message message, int i) {

                                                        }
                                                    }), delay);


                                                    // Keeps the spacing that the closing task's due time
                                                    // relies on.
                                                    delay += 200;
                                                }else{
                                                    //发送信息
                                                    postDelayed(() -> RongIM.getInstance().sendMessage(message, null, null, new IRongCallback.ISendMessageCallback() {
                                                        @Override
                                                        public void onAttached(Message message) {

                                                        }

                                                        @Override
                                                        public void onSuccess(Message message) {

                                                        }

                                                        @Override
                                                        public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                                                            ToastUtil.showCenterConnerBlackToast(mContext, 0, "发送失败");
                                                        }
                                                    }), delay);
                                                    // Same 200 ms step for non-image content.
                                                    delay += 200;
                                                }

                                            }
                                        } catch (Exception e) {
                                            // Same error handling as the group branch: the
                                            // exception text is shown on the current activity if
                                            // there is one.
                                            if(AppManager.AppManager.currentActivity() != null) {
                                                CommonUtils.comToast(AppManager.AppManager.currentActivity(), e.toString());
                                            }
                                        }
                                    }

                                    //发送文本
                                    if(!sendprofile_reply.getText().toString().equals("")){
                                        // The reply uses the prefixed private ID, the same target
                                        // as the forwarded items.
                                        Message message = Message.obtain(FriendUid, conversationType, TextMessage.obtain(sendprofile_reply.getText().toString()));
                                        //发送信息
                                        postDelayed(() -> RongIM.getInstance().sendMessage(message, null, null, new IRongCallback.ISendMessageCallback() {
                                            @Override
                                            public void onAttached(Message message) {

                                            }

                                            @Override
                                            public void onSuccess(Message message) {

                                            }

                                            @Override
                                            public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                                                ToastUtil.showCenterConnerBlackToast(mContext, 0, "发送失败");
                                            }
                                        }), delay);
                                    }

                                } else {
                                    // Empty-list toast for a private recipient; as in the group
                                    // branch, only the per-user gap still applies.
                                    if(AppManager.AppManager.currentActivity() != null) {
                                        CommonUtils.comToast(AppManager.AppManager.currentActivity(), "转发内容为空");
                                    }

                                }

                            } else {
                                // Null-list toast for a private recipient, shown on the current
                                // activity when one exists.
                                if(AppManager.AppManager.currentActivity() != null) {
                                    CommonUtils.comToast(AppManager.AppManager.currentActivity(), "转发内容为空");
                                }

                            }
                        }


                            //每个用户之间间隔200毫秒
                            // This is the 200 ms gap between recipients. It is added once per
                            // entry in userId, even when that entry sent nothing.
                            delay += 200;
                        }

                        // Due at the final delay, which is 200 ms after the last recipient's last
                        // send was due. With an empty userId the delay is 0 and the popup closes
                        // at once, having sent nothing.
                        postDelayed(() -> {
                            //关闭等待弹框
                            if (loadingPopup != null) {
                                loadingPopup.dismiss();
                            }

                            // Both events are posted in this order, after the loading popup closes
                            // and before this popup dismisses itself.
                            EventBus.getDefault().post(new FinishFriendsListPage());
                            EventBus.getDefault().post(new FinishShareUser());
                            dismiss();
                        }, delay);

                    }

                }
            });
        }

        // Wired whatever the list holds, so when nothing was there to forward this is the only
        // control that closes the popup.
        sendmuti_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Keeps the caller's two lists as given. userAvatar must be non-null before onCreate and
     * userId before the confirm click.
     */
    public SendMutiMsgMutiUserPopup(Context context, List<String> userId,List<String> userAvatar) {
        super(context);
        mContext = context;

        this.userId = userId;
        this.userAvatar = userAvatar;
    }

    /**
     * Defers to the base popup.
     */
    @Override
    protected int getMaxWidth() {
        return super.getMaxWidth();
    }

    /**
     * Defers to the base popup.
     */
    @Override
    protected int getMaxHeight() {
        return super.getMaxHeight();
    }

    /**
     * Defers to the base popup's animator.
     */
    @Override
    protected PopupAnimator getPopupAnimator() {
        return super.getPopupAnimator();
    }

    @Override
    protected int getImplLayoutId() {
        // This layout must hold every view ID looked up in onCreate, or the lookups return null.
        return R.layout.dialog_sendmutimsgmutiuser;
    }

    @Override
    protected int getPopupWidth() {
        // Returns 0 instead of the base value.
        return 0;
    }

    /**
     * Returns 0 instead of the base value.
     */
    @Override
    protected int getPopupHeight() {
        return 0;
    }
}
