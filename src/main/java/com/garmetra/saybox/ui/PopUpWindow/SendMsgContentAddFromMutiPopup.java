/*
 * Forwards the chat message held in GlobalBaseValue.message to every selected conversation, each
 * followed by an optional typed note. onCreate draws one avatar per entry in userAvatar and
 * previews image or GIF content. Confirm checks the network, shows a loading popup, and queues one
 * send per userId on this view, 400 ms apart. A content send that succeeds triggers a second send
 * carrying the note. A final delayed task closes the loading popup, posts two finish events, shows
 * a toast unless sendFailed is set, and dismisses this popup. The send callbacks and that final
 * task share sendFailed and the sendprofile_reply field.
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
import com.garmetra.saybox.utils.LogUtils.LogUtil;
import com.garmetra.saybox.utils.ToastUtil;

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

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 将当前分享的消息发送给多个选中的会话
 */
public class SendMsgContentAddFromMutiPopup extends CenterPopupView {
    private Context mContext;
    /**
     * Target ids. An id containing "a" is treated as a group target and used unchanged; any other
     * id is sent as a private target with "a" in front.
     */
    private List<String> userId;
    /**
     * Used only to draw avatars; the send loop walks userId, so the two lists are sized on their
     * own.
     */
    private List<String> userAvatar;
    private BasePopupView loadingPopup;
    // Set by any send's error callback; the "sent" toast is shown only while it is false.
    private boolean sendFailed;

    /**
     * Both lists are stored by reference, not copied.
     */
    public SendMsgContentAddFromMutiPopup(Context context, List<String> userId, List<String> userAvatar) {
        super(context);
        mContext = context;
        this.userId = userId;
        this.userAvatar = userAvatar;
    }



    @Override
    protected void onCreate() {
        super.onCreate();
        // No animation, no shadow and no closing on an outside touch, so the user cannot close the
        // loading popup while sends are still queued.
        loadingPopup = new XPopup.Builder(mContext)
                .popupAnimation(PopupAnimation.NoAnimation)
                .hasShadowBg(false)
                .dismissOnTouchOutside(false)
                .asLoading("正在发送中");

        ImageView dialog_sendmsg_avatar = findViewById(R.id.sendprofile_thumb);
        // Kept in a field because the send callbacks read the note text later, when each content
        // send succeeds, not at click time.
        sendprofile_reply = findViewById(R.id.sendprofile_reply);
        TextView sendprofile_cancel = findViewById(R.id.sendprofile_cancel);
        TextView sendprofile_sure = findViewById(R.id.sendprofile_sure);
        LinearLayout sendprofile_mutiavatar = findViewById(R.id.sendprofile_mutiavatar);

        // Adds one square avatar per URL; an empty list adds none.
        for (int i=0;i<userAvatar.size();i++){
            LayoutInflater inflater_history = null;
            inflater_history = LayoutInflater.from(mContext);
            // Inflating with a null root drops the item root's layout_ attributes, so addView
            // below gives the item the LinearLayout's default params.
            View view_mutiavatar = inflater_history.inflate(R.layout.item_mutiavatar_square, null);
            ImageView item_friendselect_avatar = view_mutiavatar.findViewById(R.id.sendprofile_avatar);
            String s = userAvatar.get(i);
            // Circle-cropped, with a circle-cropped default image as the thumbnail until the URL
            // loads, and cached in memory and on disk.
            Glide.with(mContext)
                    .load(s)
                    .apply(RequestOptions.circleCropTransform())
                    .thumbnail(CommonUtils.loadCircleTransform(mContext,R.mipmap.ic_img_default))
                    .skipMemoryCache(false)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(item_friendselect_avatar);
            sendprofile_mutiavatar.addView(view_mutiavatar);
        }
        //获取当前分享消息的消息类型
        if (GlobalBaseValue.message!=null){
            // Only ImageMessage and GIFMessage get a preview; the text and location branches leave
            // the thumb view as the layout set it.
            MessageContent content = GlobalBaseValue.message.getContent();
            //分享的是文字消息的话
            if (content instanceof TextMessage) {
            }else if (content instanceof ImageMessage){
                ImageMessage imageMessage = (ImageMessage) content;
                if (imageMessage.getRemoteUri() != null) {
                    Glide.with(this).load(imageMessage.getRemoteUri().toString()).placeholder(R.mipmap.ic_img_default).into(dialog_sendmsg_avatar);

                } else if (imageMessage.getLocalUri() != null) {

                    Glide.with(this).load("file://" + imageMessage.getLocalUri().toString()).placeholder(R.mipmap.ic_img_default).into(dialog_sendmsg_avatar);

                }
            }else if (content instanceof GIFMessage){
                GIFMessage gifMessage = (GIFMessage) content;
                // GIFs follow the same remote-first order as images.
                if (gifMessage.getRemoteUri() != null) {
                    Glide.with(this).load(gifMessage.getRemoteUri().toString()).placeholder(R.mipmap.ic_img_default).into(dialog_sendmsg_avatar);

                } else {

                    Glide.with(this).load("file://" + gifMessage.getLocalUri().toString()).placeholder(R.mipmap.ic_img_default).into(dialog_sendmsg_avatar);

                }
            }else if (content instanceof LocationMessage){
            }

        // Cancel closes the popup without queuing any send or posting the finish events.
        sendprofile_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        sendprofile_sure.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // The network is checked once per click; when offline the method returns before
                // the loading popup or any send is queued, and this popup stays open.
                boolean networkAvailable = CommonUtils.isNetworkAvailableAdd(mContext);
                if (!networkAvailable){
                    ToastUtil.showCenterConnerBlackToast(mContext,0,"网络已断开~");
                    return;
                }

                // The loading popup covers this one while the sends go out.
                if (loadingPopup != null) {
                    loadingPopup.show();
                }
                // Target i's send is queued 400 * i ms on, so the sends stay 400 ms apart
                // without holding up the click.
                for (int i = 0; i< userId.size(); i++){
                    String singleUserId = userId.get(i);
                    LogUtil.showLog("当前singleUserId:"+singleUserId);
                    // The test is contains, not startsWith: "a12" and "12a5" both take the GROUP
                    // branch, while "12345" takes the PRIVATE branch.
                    if (singleUserId.contains("a")){
                        Conversation.ConversationType conversationType33 = Conversation.ConversationType.GROUP;
                        // The queued lambdas below call GlobalBaseValue.message.getContent() again
                        // when they run, not at click time.
                        LogUtil.showLog("当前分享消息类型33:"+GlobalBaseValue.message.getContent());
                        // Null content sends nothing for this target, but its 400 ms slot still
                        // passes.
                        if (GlobalBaseValue.message.getContent()!=null){
                            // Image content goes through sendImageMessage; all other content, GIFs
                            // and text included, goes through sendMessage with a media callback.
                            // Both pass a fixed push text and null push data.
                            if (GlobalBaseValue.message.getContent() instanceof ImageMessage){
                                // With 400L the delay is computed as a long. Target 0 runs at 0 ms
                                // and target 3 at 1200 ms.
                                postDelayed(() -> RongIM.getInstance().sendImageMessage(conversationType33, singleUserId, GlobalBaseValue.message.getContent(), "有人发了一条消息给你", null, new RongIMClient.SendImageMessageCallback() {
                                    @Override
                                    public void onAttached(Message message) {
                                        //保存数据库成功
                                    }

                                    @Override
                                    public void onSuccess(Message message) {
                                        //发送消息成功
                                        if (!sendprofile_reply.getText().toString().equals("")){
                                            TextMessage textMessage = TextMessage.obtain(sendprofile_reply.getText().toString());
                                            // The note goes to the same target id and conversation
                                            // type as the content.
                                            Message imessage = Message.obtain(singleUserId, conversationType33, textMessage);
                                            RongIM.getInstance().sendMessage(imessage, null, null, new IRongCallback.ISendMessageCallback() {
                                                @Override
                                                public void onAttached(Message message) {
                                                    // 消息保存数据库成功
                                                }

                                                @Override
                                                public void onSuccess(Message message) {
                                                    // 消息发送成功
                                                }

                                                @Override
                                                public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                                                    // 消息发送失败
                                                    sendFailed = true;
                                                    ToastUtil.showCenterConnerBlackToast(mContext,0,"发送失败");
                                                }
                                            });
                                        }
                                    }

                                    @Override
                                    public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                                        //发送消息失败
                                        sendFailed = true;
                                        ToastUtil.showCenterConnerBlackToast(mContext,0,"发送失败");
                                    }

                                    @Override
                                    public void onProgress(Message message, int i) {
                                        //消息发送进度
                                    }
                                }), 400L * i);
                            }else {
                                // Apart from its onCanceled hook, this callback is handled the
                                // same way as the image callback above.
                                postDelayed(() -> RongIM.getInstance().sendMessage(conversationType33, singleUserId, GlobalBaseValue.message.getContent(), "有人发了一条消息给你", null, new IRongCallback.ISendMediaMessageCallback() {
                                    @Override
                                    public void onAttached(Message message) {
                                        //保存数据库成功
                                    }

                                    @Override
                                    public void onSuccess(Message message) {
                                        //发送消息成功
                                        //发送文字消息
                                        if (!sendprofile_reply.getText().toString().equals("")){
                                            TextMessage textMessage = TextMessage.obtain(sendprofile_reply.getText().toString());
                                            Message imessage = Message.obtain(singleUserId, conversationType33, textMessage);
                                            RongIM.getInstance().sendMessage(imessage, null, null, new IRongCallback.ISendMessageCallback() {
                                                @Override
                                                public void onAttached(Message message) {
                                                    // 消息保存数据库成功
                                                }

                                                @Override
                                                public void onSuccess(Message message) {
                                                    // 消息发送成功
                                                }

                                                @Override
                                                public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                                                    // 消息发送失败
                                                    sendFailed = true;
                                                    ToastUtil.showCenterConnerBlackToast(mContext,0,"发送失败");
                                                }
                                            });
                                        }
                                    }

                                    @Override
                                    public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                                        //发送消息失败
                                        sendFailed = true;
                                        ToastUtil.showCenterConnerBlackToast(mContext,0,"发送失败");
                                    }

                                    @Override
                                    public void onCanceled(Message message) {
                                        //发送消息取消
                                    }

                                    @Override
                                    public void onProgress(Message message, int i) {
                                        //消息发送进度
                                    }
                                }), 400L * i);
                            }
                        }
                    }else {
                        // Private targets get the "a" prefix: "12345" is sent to "a12345".
                        Conversation.ConversationType conversationType44 = Conversation.ConversationType.PRIVATE;
                        String aUserId44 = "a".concat(singleUserId);
                        LogUtil.showLog("当前分享消息类型44:"+GlobalBaseValue.message.getContent());
                        if (GlobalBaseValue.message.getContent()!=null){
                            if (GlobalBaseValue.message.getContent() instanceof ImageMessage){
                                // Same image/other split and 400 ms slot as the group branch, with
                                // aUserId44 as the target.
                                postDelayed(() -> RongIM.getInstance().sendImageMessage(conversationType44, aUserId44, GlobalBaseValue.message.getContent(), "有人发了一条消息给你", null, new RongIMClient.SendImageMessageCallback() {
                                    @Override
                                    public void onAttached(Message message) {
                                        //保存数据库成功
                                    }

                                    @Override
                                    public void onSuccess(Message message) {
                                        //发送消息成功
                                        if (!sendprofile_reply.getText().toString().equals("")){
                                            TextMessage textMessage = TextMessage.obtain(sendprofile_reply.getText().toString());
                                            // The note uses the prefixed id, so it lands in the
                                            // same private conversation as the content.
                                            Message imessage = Message.obtain(aUserId44, conversationType44, textMessage);
                                            RongIM.getInstance().sendMessage(imessage, null, null, new IRongCallback.ISendMessageCallback() {
                                                @Override
                                                public void onAttached(Message message) {
                                                    // 消息保存数据库成功
                                                }

                                                @Override
                                                public void onSuccess(Message message) {
                                                    // 消息发送成功
                                                }

                                                @Override
                                                public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                                                    // 消息发送失败
                                                    sendFailed = true;
                                                    ToastUtil.showCenterConnerBlackToast(mContext,0,"发送失败");
                                                }
                                            });
                                        }
                                    }

                                    @Override
                                    public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                                        //发送消息失败
                                        sendFailed = true;
                                        ToastUtil.showCenterConnerBlackToast(mContext,0,"发送失败");
                                    }

                                    @Override
                                    public void onProgress(Message message, int i) {
                                        //消息发送进度
                                    }
                                }), 400L * i);
                            }else {
                                // Non-image content to a private target; callbacks mirror the
                                // group branch.
                                postDelayed(() -> RongIM.getInstance().sendMessage(conversationType44, aUserId44, GlobalBaseValue.message.getContent(), "有人发了一条消息给你", null, new IRongCallback.ISendMediaMessageCallback() {
                                    @Override
                                    public void onAttached(Message message) {
                                        //保存数据库成功
                                    }

                                    @Override
                                    public void onSuccess(Message message) {
                                        //发送消息成功
                                        if (!sendprofile_reply.getText().toString().equals("")){
                                            // Reads the note when the content send succeeds, so
                                            // the text is whatever the field holds at that moment.
                                            TextMessage textMessage = TextMessage.obtain(sendprofile_reply.getText().toString());
                                            Message imessage = Message.obtain(aUserId44, conversationType44, textMessage);
                                            RongIM.getInstance().sendMessage(imessage, null, null, new IRongCallback.ISendMessageCallback() {
                                                @Override
                                                public void onAttached(Message message) {
                                                    // 消息保存数据库成功
                                                }

                                                @Override
                                                public void onSuccess(Message message) {
                                                    // 消息发送成功
                                                }

                                                @Override
                                                public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                                                    // 消息发送失败
                                                    sendFailed = true;
                                                    ToastUtil.showCenterConnerBlackToast(mContext,0,"发送失败");
                                                }
                                            });
                                        }
                                    }

                                    @Override
                                    public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                                        //发送消息失败
                                        sendFailed = true;
                                        ToastUtil.showCenterConnerBlackToast(mContext,0,"发送失败");
                                    }

                                    @Override
                                    public void onCanceled(Message message) {
                                        //发送消息取消
                                    }

                                    @Override
                                    public void onProgress(Message message, int i) {
                                        //消息发送进度
                                    }
                                }), 400L * i);
                            }
                        }

                    }
                }
                // These events fire 400 ms after the last send goes out, not when the sends
                // finish. Send callbacks may still arrive after the list pages and this popup close.
                postDelayed(() -> {
                    // With 3 targets the sends run at 0, 400 and 800 ms and this block runs at
                    // 1200 ms; with an empty userId list it runs at 0 ms after sending nothing.
                    if (loadingPopup != null) {
                        loadingPopup.dismiss();
                    }
                    // FinishFriendsListPage is posted before FinishShareUser, both after the
                    // loading popup is dismissed.
                    EventBus.getDefault().post(new FinishFriendsListPage());
                    EventBus.getDefault().post(new FinishShareUser());
                    // The "sent" toast likewise does not wait for any callback result, and is left
                    // out once a send has failed.
                    if (!sendFailed) {
                        ToastUtil.showCenterConnerBlackToast(mContext,1,"已发送");
                    }
                    // This popup closes last, after the toast has used mContext.
                    dismiss();
                }, 400L * userId.size());

            }
        });
        }
    }
    /**
     * Assigned in onCreate and null before it; the send callbacks read it after the click.
     */
    private EditText sendprofile_reply;
    /**
     * Returns the base class value unchanged, as do the max-height and animator overrides below.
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

    @Override
    protected int getImplLayoutId() {
        // This layout must contain every id that onCreate looks up (thumb, reply, cancel, sure,
        // multi-avatar row); any missing one comes back null and onCreate fails when it uses it.
        return R.layout.dialog_sendmsgcontentadd_frommuti;
    }

    @Override
    protected int getPopupHeight() {
        // Returns 0 instead of deferring to the base class as the max-size overrides do;
        // getPopupWidth does the same.
        return 0;
    }

    @Override
    protected int getPopupWidth() {
        return 0;
    }
}
