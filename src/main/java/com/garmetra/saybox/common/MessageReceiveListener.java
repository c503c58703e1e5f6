/*
 * Reacts to each incoming IM message delivered by the RongIM client. It first reports the message
 * kind for analytics, then dispatches on the message's object name. Recognised system and custom
 * names update Room caches, call back into the shared AppContext, run RongIM delete or cleanup
 * calls, or post EventBus events for screens that subscribe to them; red packet, coupon and
 * transfer cache writes are deferred to the main looper. Any other name falls through to the
 * notification path, which runs only for the last message of a delivered batch and chooses between
 * a chat sound, the default notification tone and vibration using MMKV mute, silent, sound and
 * vibration flags and the chat screen that is open. The AppContext flag isCoverRec switches all of
 * this off.
 */
package com.garmetra.saybox.common;

import android.app.Service;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;

import com.google.gson.Gson;
import com.garmetra.saybox.R;
import com.garmetra.saybox.activity.ChatActivity.ChatActivity;
import com.garmetra.saybox.bean.CahrgeStateCache;
import com.garmetra.saybox.bean.CardPackStateCache;
import com.garmetra.saybox.bean.ClearTargetId;
import com.garmetra.saybox.bean.RedPacketStateCache;
import com.garmetra.saybox.bean.ToggleNoReadStatus;
import com.garmetra.saybox.bean.room.AppDataBase;
import com.garmetra.saybox.bean.room.HideReadFlagUserCache;
import com.garmetra.saybox.bean.room.SolitaireJoinCache;
import com.garmetra.saybox.bean.room.VoiceCallUnreadCache;
import com.garmetra.saybox.event.RefrashCardState;
import com.garmetra.saybox.event.RefrashReturnChargeStatus;
import com.garmetra.saybox.event.RefreshAdminListInfo;
import com.garmetra.saybox.event.RefreshClearMessage;
import com.garmetra.saybox.event.RefreshGiftSave;
import com.garmetra.saybox.event.RefreshGroupInfo;
import com.garmetra.saybox.event.RefreshHideReadFlagUserList;
import com.garmetra.saybox.event.RefreshMutiSendState;
import com.garmetra.saybox.event.RefreshQrLoginState;
import com.garmetra.saybox.event.RefreshRedPacketState;
import com.garmetra.saybox.event.RefreshSecretNum;
import com.garmetra.saybox.event.RefreshTransferMessageState;
import com.garmetra.saybox.event.RefreshUnSloveChargeNum;
import com.garmetra.saybox.event.RefreshUnreadNum;
import com.garmetra.saybox.event.RefreshVoiceState;
import com.garmetra.saybox.event.RefuseVideoCall;
import com.garmetra.saybox.event.RemoveGroupMemberSuccess;
import com.garmetra.saybox.event.ShowPostPublishUnread;
import com.garmetra.saybox.event.UpateGroupName;
import com.garmetra.saybox.event.updateFriState;
import com.garmetra.saybox.ui.RongMessage.CardPackNotifyMsgSend;
import com.garmetra.saybox.ui.RongMessage.ChargetMsgSend;
import com.garmetra.saybox.ui.RongMessage.PostPublishMsgSend;
import com.garmetra.saybox.ui.RongMessage.RedPacketNotifyMsgSend;
import com.garmetra.saybox.ui.RongMessage.SendNotifyBeKickedMessageSend;
import com.garmetra.saybox.ui.RongMessage.TipClearMessageSend;
import com.garmetra.saybox.ui.RongMessage.TipGroupNameEditMessageSend;
import com.garmetra.saybox.ui.RongMessage.TipRemoveMessageSend;
import com.garmetra.saybox.ui.RongMessage.TipSolitaireMessageSend;
import com.garmetra.saybox.ui.RongMessage.VoiceMsgSend;
import com.garmetra.saybox.ui.RongMessage.VoiceVideoMsgSend;
import com.garmetra.saybox.ui.RongMessage.toggleNoReadStatusMessageSend;
import com.garmetra.saybox.utils.CommonUtils;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;
import com.garmetra.saybox.utils.UmengUtils;
import com.tencent.mmkv.MMKV;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import static com.garmetra.saybox.common.AppContext.app;

/**
 * Registered with the RongIM client as its receive listener. It keeps no state of its own beyond
 * the AppContext it forwards work to, so every decision is made per message inside onReceived.
 */
class MessageReceiveListener extends RongIMClient.OnReceiveMessageWrapperListener {
    /**
     * Shared application object. It is read for the isCoverRec switch, written through callInfo,
     * and used for user, group and call-state lookups, so its lifetime must cover this listener's.
     */
    private final AppContext appContext;

    /**
     * Package-private, so only code in this package can create the listener and register it with
     * the client.
     */
    MessageReceiveListener(AppContext appContext) {
        this.appContext = appContext;
    }

    /**
     * Handles one delivered message. left is the number of messages still pending in the current
     * delivery, so the checks on left == 0 run their work once, on the last message of a batch.
     * Every path, including the early exits, returns true, whether or not the name was recognised.
     */
    @Override
    public boolean onReceived(Message message, int left, boolean hasPackage, boolean offline) {
        // When isCoverRec is 1, nothing else runs for this message: no analytics, no events, no
        // cache writes and no sound.
        if(appContext.isCoverRec == 1){
            //如果需要屏蔽消息接收 直接跳出操作
            return true;
        }
        // The object name drives every branch below and is compared with equals on the name
        // itself, so a message without a name is dropped here before anything dereferences it.
        if(message.getObjectName() == null){
            return true;
        }

        // Targets whose id starts with p get an unread counter refresh for each content message
        // except the secretchat and InfoNtf kinds. The refresh is posted only when left is 0, so a
        // burst of offline messages posts one RefreshSecretNum carrying the target id rather than
        // one per message.
        if(message.getContent() != null){
            if(message.getTargetId().startsWith("p")){
                if(!message.getObjectName().equals("achat:secretchat") && !message.getObjectName().equals("RC:InfoNtf")){
                    if(left == 0){
                        RefreshSecretNum refreshSecreNum = new RefreshSecretNum();
                        refreshSecreNum.setTargetId(message.getTargetId());
                        EventBus.getDefault().post(refreshSecreNum);
                    }
                }
            }
        }
        // Conversation label for analytics: group conversations get one label, and every other
        // type, including private and system ones, gets the other.
        String type = "";
        if(message.getConversationType() == Conversation.ConversationType.GROUP){
            type = "群聊";
        }else{
            type = "单聊";
        }
        // Maps the object name to a kind label. The order matters because the final
        // contains("achat:") test catches any custom name not matched first. achat:redpacket keeps
        // its own label, while achat:welcome, for example, is reported with the generic custom
        // label. Names outside every test, such as RC:InfoNtf, fall to the last label.
        String im_type = "";
        if(message.getObjectName().equals("RC:TxtMsg")){
            im_type = "文字";
        }else if(message.getObjectName().equals("RC:ImgMsg")){
            im_type = "图片";
        }else if(message.getObjectName().equals("RC:HQVCMsg")){
            im_type = "语音";
        }else if(message.getObjectName().equals("achat:customsight")){
            im_type = "视频";
        }else if(message.getObjectName().equals("RC:GIFMsg")){
            im_type = "动画表情";
        }else if(message.getObjectName().equals("RC:LBSMsg")){
            im_type = "位置信息";
        }else if(message.getObjectName().equals("achat:profile")){
            im_type = "名片";
        }else if(message.getObjectName().equals("achat:redpacket")){
            im_type = "红包";
        }else if(message.getObjectName().equals("achat:transfermoney")){
            im_type = "转账";
        }else if(message.getObjectName().contains("achat:")){
            im_type = "自定义消息";
        } else{
            im_type = "其他";
        }
        // Called for every message that passes the two early returns and before any branch, so
        // analytics counts even messages that later only trigger cleanup. For example, an
        // RC:TxtMsg in a group conversation is reported as 文字 with 群聊.
        UmengUtils.message_recive(im_type,type);
        //刷新未读数
        if(message.getObjectName().equals("RC:ML:Official:Upgrade")){
            // This name only asks subscribers to recount unread items; the event carries no data.
            RefreshUnreadNum unread = new RefreshUnreadNum();
            EventBus.getDefault().post(unread);
        }else if(message.getObjectName().equals("Update:Userinfo")){
            // Refreshes the current user's profile through AppContext; no event is posted from
            // here.
            appContext.getUserInfo();
        }else if(message.getObjectName().equals("RC:ML:Trading:OrderProcessing")){
            // Friend-state subscribers are notified first. The group status lookup that follows
            // uses the target id, and any exception it throws is swallowed, so a failure there
            // does not stop the listener or skip the return.
            EventBus.getDefault().post(new updateFriState());
            try {
                appContext.getGroupStatus(message.getTargetId());

            }catch (Exception e){

            }

        }else if(message.getObjectName().equals("Update:WalletState")){
            //通知更新钱包金额
            EventBus.getDefault().post(new RefreshGiftSave());
        }else if (message.getObjectName().equals("achat:welcome")){
            //如果是自己的，就不用更新fri-state
            if(!message.getTargetId().equals("a" + PreferencesUtils.getString(app, "user_id", ""))){
                // The current user's id is stored without a prefix, so it is compared as a plus
                // user_id. With user_id 42, a welcome targeting a42 skips the friend-state refresh
                // but still runs the user lookup below, which refreshes friends and conversations.
                EventBus.getDefault().post(new updateFriState());
            }
            //更新我的好友、会话列表
            appContext.findUserByIdAdd(message.getTargetId());
        }else if(message.getObjectName().equals("achat:groupnameedit")){
            //如果群名称编辑
            MessageContent content = message.getContent();
            // Only content decoded as the group-name tip is used. The new name is posted together
            // with the group id, and the group is then reloaded through AppContext so its cached
            // details follow the rename. Content of any other type is ignored.
            if(content instanceof TipGroupNameEditMessageSend){
                TipGroupNameEditMessageSend tipGind = (TipGroupNameEditMessageSend) content;
                UpateGroupName msg = new UpateGroupName();
                msg.setGroupId(message.getTargetId());
                msg.setGroupName(tipGind.getGroupNewName());
                EventBus.getDefault().post(msg);
                appContext.findGroupById(message.getTargetId());
            }
        }else if(message.getObjectName().equals("achat:notifykicked")){
            //执行移除群成员操作
            EventBus.getDefault().post(new RemoveGroupMemberSuccess());
            MessageContent content = message.getContent();
            // RemoveGroupMemberSuccess above is posted for any content, but the cleanup here runs
            // only when the content decoded as the kick notice. It clears unread state, deletes
            // this message locally and on the server, then removes the private conversation with
            // the target. Each call is asynchronous with empty callbacks, so none waits for
            // another and their results are not reported.
            if(content instanceof SendNotifyBeKickedMessageSend){
                RongIM.getInstance().clearMessagesUnreadStatus(Conversation.ConversationType.PRIVATE,message.getTargetId(),new RongIMClient.ResultCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean aBoolean) {

                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {

                    }
                });
                //删除被踢者与踢的人的聊天记录
                int[] array = new int[1];
                // deleteMessages takes an array of local message ids, so this message's single id
                // is wrapped in a one-element array.
                array[0] = message.getMessageId();
                RongIMClient.getInstance().deleteMessages(array, new RongIMClient.ResultCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean aBoolean) {

                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {

                    }
                });
                //删除对方
                Message[] messages = new Message[1];
                // Remote deletion takes Message objects rather than ids, so the received message
                // itself is passed in a one-element array.
                messages[0] = message;
                RongIMClient.getInstance().deleteRemoteMessages(Conversation.ConversationType.PRIVATE,message.getTargetId(),messages, new RongIMClient.OperationCallback() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {

                    }
                });
                //删除被踢这与踢的人的会话
                RongIM.getInstance().removeConversation(Conversation.ConversationType.PRIVATE,message.getTargetId(),new RongIMClient.ResultCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean aBoolean) {

                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {

                    }
                });
                // The removal tip is added only when the notice came from someone other than the
                // current user, compared as a plus the stored user_id. The user id and nick name
                // are read from preferences through the current activity; here the user id falls
                // back to 0 and the nick name to an empty string.
                if(!message.getSenderUserId().equals("a" + PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "user_id", ""))){
                    SendNotifyBeKickedMessageSend sendNotify = (SendNotifyBeKickedMessageSend) content;
                    TipRemoveMessageSend tips = new TipRemoveMessageSend();
                    // The tip names the group owner from the notice as the actor and the current
                    // user as the removed member. It is inserted as an already sent outgoing
                    // message into group a plus groupId, so it appears in that group's history
                    // without being sent anywhere.
                    tips.setInvitorId(sendNotify.getMasterId());
                    tips.setInvitorName(sendNotify.getMasterName());
                    tips.setGroupMemberIds(PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "user_id", "0"));
                    tips.setGroupMemberNames(PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "nick_name", ""));
                    //插入到对应群聊当中
                    RongIM.getInstance().insertOutgoingMessage(Conversation.ConversationType.GROUP,"a" + sendNotify.getGroupId(), Message.SentStatus.SENT, tips,new RongIMClient.ResultCallback<Message>() {
                        @Override
                        public void onSuccess(Message message) {

                        }

                        @Override
                        public void onError(RongIMClient.ErrorCode errorCode) {

                        }
                    });
                }
            }

        }else if(message.getObjectName().equals("RC:ML:Trading:OrderSuccess")){
            // Only a group info refresh is requested; no data is attached to the event.
            EventBus.getDefault().post(new RefreshGroupInfo());
        }else if(message.getObjectName().equals("achat:notifyredpacket")){
            //红包接收消息
            MessageContent content = message.getContent();
            // Handles a notice that a red packet changed state. A cache row is written only when
            // the notice's receiver id equals the stored user id, and this comparison uses the
            // bare id without the a prefix.
            if(content instanceof RedPacketNotifyMsgSend){
                RedPacketNotifyMsgSend entity = (RedPacketNotifyMsgSend) content;
                String mesageId = entity.getMsgId();//消息ID
                try {
                    //发送状态保存数据库
                    if(entity.getReceiverUserId().equals(PreferencesUtils.getString(app, "user_id", ""))){
                        // The row is keyed on the red packet id that the content carries as msgId.
                        // msgId itself is fixed at 0, the state at 1, and the current user is
                        // recorded as the receiver.
                        RedPacketStateCache data = new RedPacketStateCache();
                        data.setMsgId(0);
                        data.setRedPacketId(mesageId);
                        data.setReceviveUserId(PreferencesUtils.getString(app, "user_id", ""));
                        data.setRedPacketState(1);
                        // The insert and the refresh event are posted to the main looper, so they
                        // run after onReceived has returned; the Runnable captures the
                        // already-filled row. RefreshRedPacketState follows the insert, so
                        // subscribers that read the cache see the new row.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                List<RedPacketStateCache> array = new ArrayList<RedPacketStateCache>();
                                array.add(data);
                                AppDataBase.getInstance(app).redPacketStateCacheDao().insertAll(array);
                                EventBus.getDefault().post(new RefreshRedPacketState());
                            }
                        });
                    }

                } catch (Exception e) {
                    // Exceptions raised while building the row, such as a null receiver id, are
                    // printed and the notice is otherwise ignored.
                    e.printStackTrace();
                }
            }
        }else if(message.getObjectName().equals("achat:couponReceiveNotice")){
            //优惠劵接收消息
            MessageContent content = message.getContent();
            // Coupon notices are cached like red packets, but they are keyed on the content's
            // sendId plus this message's real local id, with state 1, and no receiver check is
            // made.
            if(content instanceof CardPackNotifyMsgSend){
                CardPackNotifyMsgSend entity = (CardPackNotifyMsgSend) content;
                String mesageId = entity.getSendId();//消息ID
                try {
                    //发送状态保存数据库
                    CardPackStateCache data = new CardPackStateCache();
                    data.setMsgId(message.getMessageId());
                    data.setSendId(mesageId);
                    data.setCardPackState(1);
                    // Uses the same main-looper deferral as red packets: the insert runs first,
                    // then RefrashCardState is posted, so listeners read the stored row.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            List<CardPackStateCache> array = new ArrayList<>();
                            array.add(data);
                            AppDataBase.getInstance(app).cardPackStateCacheDao().insertAll(array);
                            EventBus.getDefault().post(new RefrashCardState());
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }else if(message.getObjectName().equals("achat:transfermoney")){
            //转账消息
            if(message.getMessageDirection() == Message.MessageDirection.RECEIVE){
                if(message != null){
                    MessageContent object = message.getContent();
                    if(object != null){
                        if(object instanceof ChargetMsgSend){
                            // Only received transfers reach this point, and the direction is a
                            // string code in the content. 0 posts a pending-count refresh for the
                            // peer. 1 stores state 1 and posts RefreshTransferMessageState. 2
                            // stores state 3 and posts RefrashReturnChargeStatus. Any other value
                            // does nothing.
                            ChargetMsgSend content = (ChargetMsgSend) message.getContent();
                            if(content != null){
                                if(content.getDirection().equals("0")){
                                    RefreshUnSloveChargeNum charge = new RefreshUnSloveChargeNum();
                                    // The user id is the target with every a character removed, so
                                    // a target of a123 yields 123.
                                    charge.setUserId(message.getTargetId().replace("a",""));
                                    EventBus.getDefault().post(charge);
                                }else if(content.getDirection().equals("1")){
                                    // The transfer row reuses the red packet field names: msgId
                                    // stays 0 and the content's redPacketId is the key.
                                    CahrgeStateCache data = new CahrgeStateCache();
                                    data.setMsgId(0);
                                    data.setRedPacketId(content.getRedPacketId());
                                    data.setRedPacketState(1);
                                    // Deferred to the main looper like the other cache writes. The
                                    // event carries both the message and the decoded content, so a
                                    // subscriber can match the exact transfer bubble.
                                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                                        @Override
                                        public void run() {
                                            List<CahrgeStateCache> array = new ArrayList<>();
                                            array.add(data);
                                            AppDataBase.getInstance(app).cahrgeStateCacheDao().insertAll(array);
                                            EventBus.getDefault().post(new RefreshTransferMessageState(message,content));
                                        }
                                    });
                                }else if(content.getDirection().equals("2")){
                                    // State 3 here, against state 1 for direction 1, is what lets
                                    // readers of the cache tell the two outcomes apart for the
                                    // same redPacketId.
                                    CahrgeStateCache data = new CahrgeStateCache();
                                    data.setMsgId(0);
                                    data.setRedPacketId(content.getRedPacketId());
                                    data.setRedPacketState(3);
                                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                                        @Override
                                        public void run() {
                                            List<CahrgeStateCache> array = new ArrayList<>();
                                            array.add(data);
                                            AppDataBase.getInstance(app).cahrgeStateCacheDao().insertAll(array);
                                            EventBus.getDefault().post(new RefrashReturnChargeStatus(content,message));
                                        }
                                    });
                                }
                            }
                        }
                    }

                }
            }
        }else if(message.getObjectName().equals("clearMsg")){
            //如果是清空所有消息
            MessageContent content = message.getContent();
            // Only content decoded as the clear tip is processed, and empty content skips parsing
            // entirely. Any parse error or later exception is swallowed, which also stops
            // processing of the entries that remain.
            if(content instanceof TipClearMessageSend){
                TipClearMessageSend tipClear = (TipClearMessageSend) content;
                if(tipClear != null){
                    if(!tipClear.getContent().equals("")){
                        // The tip content is a bare JSON array, so it is embedded as the value of
                        // data before it is parsed into ClearTargetId. For content [{...}], Gson
                        // reads {data:[{...}]}.
                        String contentUrl = "{data:" + tipClear.getContent() + "}";
                        try{
                            ClearTargetId tip_data = new Gson().fromJson(contentUrl,ClearTargetId.class);
                            if(tip_data.getData() != null){
                                if(tip_data.getData().size() > 0){
                                    // Each entry clears one conversation: type 11 clears a private
                                    // chat with friendUserId, and type 21 clears a group with
                                    // groupId. Other types and zero ids are skipped. userId and
                                    // groupId are copied into locals so the anonymous callbacks
                                    // can capture them.
                                    for(int i = 0; i < tip_data.getData().size(); i++){
                                        int userId = tip_data.getData().get(i).getFriendUserId();
                                        int groupId = tip_data.getData().get(i).getGroupId();
                                        if(tip_data.getData().get(i).getClearObjType() == 11){
                                            if(tip_data.getData().get(i).getFriendUserId() != 0){
                                                int message_id = tip_data.getData().get(i).getId();
                                                // Three independent asynchronous calls follow.
                                                // Unread state is cleared up to 500 ms before
                                                // createdAt, all local messages of the conversation
                                                // are cleared, and history older than 1000 ms before
                                                // createdAt is cleaned locally and, because of the
                                                // true flag, on the server. With createdAt 5000, the
                                                // limits are 4500 and 4000.
                                                long create_time = tip_data.getData().get(i).getCreatedAt();
                                                RongIMClient.getInstance().clearMessagesUnreadStatus(Conversation.ConversationType.PRIVATE,
                                                        "a" + tip_data.getData().get(i).getFriendUserId(),
                                                        create_time - 500, new RongIMClient.OperationCallback() {
                                                    @Override
                                                    public void onSuccess() {

                                                    }

                                                    @Override
                                                    public void onError(RongIMClient.ErrorCode errorCode) {

                                                    }
                                                });
                                                RongIM.getInstance().clearMessages(Conversation.ConversationType.PRIVATE, "a" + tip_data.getData().get(i).getFriendUserId(), new RongIMClient.ResultCallback<Boolean>() {
                                                    @Override
                                                    public void onSuccess(Boolean aBoolean) {
                                                        // RefreshClearMessage for the friend can be posted
                                                        // twice: once here and once when the history cleanup
                                                        // succeeds. Subscribers therefore receive it once
                                                        // for each successful call.
                                                        if(aBoolean == true){
                                                            //发送广播刷新当前删除的消息
                                                            EventBus.getDefault().post(new RefreshClearMessage(userId,message));
                                                        }
                                                    }

                                                    @Override
                                                    public void onError(RongIMClient.ErrorCode errorCode) {

                                                    }
                                                });
                                                RongIMClient.getInstance().cleanHistoryMessages(Conversation.ConversationType.PRIVATE,
                                                        "a" + tip_data.getData().get(i).getFriendUserId(),
                                                        (create_time - 1000), true, new RongIMClient.OperationCallback() {
                                                    @Override
                                                    public void onSuccess() {
                                                        //发送广播刷新当前删除的消息
                                                        EventBus.getDefault().post(new RefreshClearMessage(userId,message));
                                                    }

                                                    @Override
                                                    public void onError(RongIMClient.ErrorCode errorCode) {

                                                    }
                                                });
                                            }
                                        }else if(tip_data.getData().get(i).getClearObjType() == 21){
                                            //这是清空群组
                                            if(tip_data.getData().get(i).getGroupId() != 0){
                                                // Groups use 1000 ms before createdAt for both the
                                                // unread limit and the history limit; with createdAt
                                                // 5000, both are 4000. Local clearing reports
                                                // nothing, and only the history cleanup posts
                                                // RefreshClearMessage with the group id.
                                                long create_time = tip_data.getData().get(i).getCreatedAt();
                                                RongIMClient.getInstance().clearMessagesUnreadStatus(Conversation.ConversationType.GROUP,
                                                        "a" + tip_data.getData().get(i).getGroupId(),
                                                        (create_time - 1000), new RongIMClient.OperationCallback() {
                                                    @Override
                                                    public void onSuccess() {

                                                    }

                                                    @Override
                                                    public void onError(RongIMClient.ErrorCode errorCode) {

                                                    }
                                                });
                                                RongIM.getInstance().clearMessages(Conversation.ConversationType.GROUP, "a" + tip_data.getData().get(i).getGroupId(), new RongIMClient.ResultCallback<Boolean>() {
                                                    @Override
                                                    public void onSuccess(Boolean aBoolean) {

                                                    }

                                                    @Override
                                                    public void onError(RongIMClient.ErrorCode errorCode) {

                                                    }
                                                });

                                                RongIMClient.getInstance().cleanHistoryMessages(Conversation.ConversationType.GROUP,
                                                        "a" + tip_data.getData().get(i).getGroupId(),
                                                        (create_time - 1000), true, new RongIMClient.OperationCallback() {
                                                    @Override
                                                    public void onSuccess() {
                                                        //发送广播刷新当前删除的消息
                                                        EventBus.getDefault().post(new RefreshClearMessage(groupId,message));
                                                    }

                                                    @Override
                                                    public void onError(RongIMClient.ErrorCode errorCode) {

                                                    }
                                                });
                                            }
                                        }
                                    }
                                }
                            }
                        }catch (Exception e){

                        }
                    }
                }
            }
        }else if(message.getObjectName().equals("achat:friendPublishPostTip")){
            //发送说说
            MessageContent content = message.getContent();
            // The post tip's content string is forwarded as the avatar shown by the unread
            // indicator; nothing is cached.
            if(content instanceof  PostPublishMsgSend){
                PostPublishMsgSend post = (PostPublishMsgSend) content;
                ShowPostPublishUnread showInfo = new ShowPostPublishUnread();
                showInfo.setAvatar(post.getContent());
                EventBus.getDefault().post(showInfo);
            }
        }else if(message.getObjectName().equals("toggleNoReadStatus")){
            //不显示已读未读消息给单个好友
            MessageContent content = message.getContent();
            if(content instanceof toggleNoReadStatusMessageSend){
                // Content is wrapped as {data:...}, as with the clear tip, but here data is a
                // single object with userId and noReadStatus. Status 0 adds the user to the
                // hide-read-flag cache only when no row exists yet. Status 1 deletes rows only
                // when one exists, so repeated notices do not create duplicate rows.
                toggleNoReadStatusMessageSend tipClear = (toggleNoReadStatusMessageSend) content;
                if(tipClear != null){
                    if(!tipClear.getContent().equals("")){
                        String contentUrl = "{data:" + tipClear.getContent() + "}";
                        try{
                            ToggleNoReadStatus tip_data = new Gson().fromJson(contentUrl,ToggleNoReadStatus.class);
                            if(tip_data.getData() != null){
                                //查询列表是否存在
                                try{
                                    // These Room reads and writes run directly on the thread
                                    // delivering the message, not through the main looper. Each
                                    // write holds this listener's lock, so writes from concurrent
                                    // deliveries run one at a time. RefreshHideReadFlagUserList is
                                    // posted whichever way the status went, unless an exception
                                    // ends the block first.
                                    List<HideReadFlagUserCache> userList = AppDataBase.getInstance(app).hideReadFlagUserCacheDao().getByUserId(tip_data.getData().getUserId());
                                    if(userList != null){
                                        if(userList.size() == 0){
                                            //添加到不显示未读缓存中
                                            if(tip_data.getData().getNoReadStatus().equals("0")){
                                                List<HideReadFlagUserCache> hideUser = new ArrayList<>();
                                                HideReadFlagUserCache userData = new HideReadFlagUserCache();
                                                userData.userId = tip_data.getData().getUserId();
                                                hideUser.add(userData);
                                                if (hideUser.size() > 0) {
                                                    synchronized (this) {
                                                        AppDataBase.getInstance(app).hideReadFlagUserCacheDao().insertAll(hideUser);
                                                    }
                                                }
                                            }
                                        }else{
                                            // With a row already present, only status 1 acts; it
                                            // removes the rows stored for that user id. Status 0
                                            // leaves the existing row alone.
                                            if(tip_data.getData().getNoReadStatus().equals("1")){
                                                synchronized (this) {
                                                    AppDataBase.getInstance(app).hideReadFlagUserCacheDao().deleteByUserId(tip_data.getData().getUserId());
                                                }
                                            }
                                        }
                                    }else{
                                        // A null list from the DAO is handled like an empty one:
                                        // status 0 inserts the user and any other status does
                                        // nothing.
                                        if(tip_data.getData().getNoReadStatus().equals("0")){
                                            List<HideReadFlagUserCache> hideUser = new ArrayList<>();
                                            HideReadFlagUserCache userData = new HideReadFlagUserCache();
                                            userData.userId = tip_data.getData().getUserId();
                                            hideUser.add(userData);
                                            if (hideUser.size() > 0) {
                                                synchronized (this) {
                                                    AppDataBase.getInstance(app).hideReadFlagUserCacheDao().insertAll(hideUser);
                                                }
                                            }
                                        }
                                    }

                                    //刷新当前列表
                                    EventBus.getDefault().post(new RefreshHideReadFlagUserList());
                                }catch (Exception e){

                                }
                            }
                        }catch (Exception e){

                        }
                    }
                }
            }
        }else if(message.getObjectName().equals("achat:mastermove") ||
                message.getObjectName().equals("achat:toggleGroupAdmin")){
            //1.群主转移，2.切换群管理员
            RefreshAdminListInfo refresh = new RefreshAdminListInfo();
            // Both owner transfer and admin toggling refresh the same admin list, scoped to the
            // group target id.
            refresh.setTargetId(message.getTargetId());
            EventBus.getDefault().post(refresh);
        }else if(message.getObjectName().equals("achat:logout")){
            //刷新二维码登录状态
            RefreshQrLoginState msgRefresh = new RefreshQrLoginState();
            // A logout message always posts state 0 to the QR login subscribers; no other state is
            // sent from this listener.
            msgRefresh.setState(0);
            EventBus.getDefault().post(msgRefresh);
        }else if(message.getObjectName().equals("achat:voicecall")){
            //语音通话消息
            List<VoiceCallUnreadCache> callList = new ArrayList<>();
            // A voice-call unread row keyed on this message's local id is inserted for every
            // voicecall message. The insert runs on the delivering thread and before the content
            // type is checked, so it happens even when the content is not a VoiceMsgSend.
            VoiceCallUnreadCache call = new VoiceCallUnreadCache();
            call.msgId = message.getMessageId();
            callList.add(call);
            AppDataBase.getInstance(app).voiceCallUnreadCacheDao().insertAll(callList);
            MessageContent content = message.getContent();
            if(content instanceof  VoiceMsgSend){
                VoiceMsgSend msgCall = (VoiceMsgSend) content;
                // Type 3 posts RefuseVideoCall with only the sender id. Types 1 and 2 also set
                // that type on the event and then post RefreshVoiceState. Other types post
                // nothing. The sender id loses every a character, so a55 becomes 55.
                if(msgCall.getType().equals("3")){
                    RefuseVideoCall data = new RefuseVideoCall();
                    data.setSendUserId(message.getSenderUserId().replace("a",""));
                    EventBus.getDefault().post(data);
                }else if(msgCall.getType().equals("1")){
                    RefuseVideoCall data = new RefuseVideoCall();
                    data.setSendUserId(message.getSenderUserId().replace("a",""));
                    data.setType(1);
                    EventBus.getDefault().post(data);
                    RefreshVoiceState items = new RefreshVoiceState();
                    EventBus.getDefault().post(items);
                }else if(msgCall.getType().equals("2")){
                    RefuseVideoCall data = new RefuseVideoCall();
                    data.setSendUserId(message.getSenderUserId().replace("a",""));
                    data.setType(2);
                    EventBus.getDefault().post(data);
                    RefreshVoiceState items = new RefreshVoiceState();
                    EventBus.getDefault().post(items);
                }
            }
        }else if(message.getObjectName().equals("achat:voicevideo")){
            MessageContent content = message.getContent();
            if(content instanceof VoiceVideoMsgSend){
                VoiceVideoMsgSend call = (VoiceVideoMsgSend) content;
                // callInfo on AppContext is overwritten with every voicevideo content, including
                // when the app is in the background. justifyCallState runs only when CommonUtils
                // reports the app in the foreground, and it receives the room id and the same call
                // object.
                appContext.callInfo = call;
                if(!CommonUtils.isBackgroundNew(app)){
                    appContext.justifyCallState(call.getRoomId(),call);
                }
            }
        }else if(message.getObjectName().equals("achat:sendJoinGroupSolitaire")){
            //群接龙消息-判断返回类型
            MessageContent content = message.getContent();
            if(content instanceof TipSolitaireMessageSend){
                //群接龙
                TipSolitaireMessageSend msg = (TipSolitaireMessageSend) content;
                // isEdit 2 deletes the join row for this solitaire id and join id. Any other value
                // upserts: the content is updated when a row exists, otherwise a full row with the
                // joiner's id, avatar, name and content is inserted. The join id arrives as a
                // string and is read with Integer.parseInt, so non-numeric text throws
                // NumberFormatException out of onReceived.
                if(msg.getIsEdit().equals("2")){
                    //删除接龙内容
                    AppDataBase.getInstance(app).solitaireJoinCacheDao().delJoinContent(msg.getGroupSolitaireId(),Integer.parseInt(msg.getGroupSolitaireJoinId()));
                }else{
                    // These Room calls also run on the delivering thread, without the main-looper
                    // deferral used for the payment caches.
                    List<SolitaireJoinCache> joinUserList = AppDataBase.getInstance(app).solitaireJoinCacheDao().getJoinRec(msg.getGroupSolitaireId(),
                            Integer.parseInt(msg.getGroupSolitaireJoinId()));
                    if(joinUserList != null){
                        if(joinUserList.size() > 0){
                            //直接更新
                            AppDataBase.getInstance(app).solitaireJoinCacheDao().updateJoinContent(msg.getGroupSolitaireId(),
                                    Integer.parseInt(msg.getGroupSolitaireJoinId()),msg.getJoinUserSolitaireContent());
                        }else{
                            List<SolitaireJoinCache> joinRobot = new ArrayList<>();
                            SolitaireJoinCache join = new SolitaireJoinCache();
                            join.groupSolitaireId = msg.getGroupSolitaireId();
                            join.groupSolitaireJoinId = Integer.parseInt(msg.getGroupSolitaireJoinId());
                            join.userId = msg.getJoinUserId();
                            join.avatar = msg.getJoinUserAvatar();
                            join.name = msg.getJoinUserNickName();
                            join.content = msg.getJoinUserSolitaireContent();
                            joinRobot.add(join);
                            //插入数据库
                            AppDataBase.getInstance(app).solitaireJoinCacheDao().insertAll(joinRobot);
                        }
                    }else{
                        // A null result from the lookup is handled the same as an empty list: a
                        // new row is inserted.
                        List<SolitaireJoinCache> joinRobot = new ArrayList<>();
                        SolitaireJoinCache join = new SolitaireJoinCache();
                        join.groupSolitaireId = msg.getGroupSolitaireId();
                        join.groupSolitaireJoinId = Integer.parseInt(msg.getGroupSolitaireJoinId());
                        join.userId = msg.getJoinUserId();
                        join.avatar = msg.getJoinUserAvatar();
                        join.name = msg.getJoinUserNickName();
                        join.content = msg.getJoinUserSolitaireContent();
                        joinRobot.add(join);
                        //插入数据库
                        AppDataBase.getInstance(app).solitaireJoinCacheDao().insertAll(joinRobot);
                    }
                }

            }
        }else {
            // Every name not handled above reaches this branch, and notification work runs only
            // for the last message of a batch, so a burst of offline messages yields at most one
            // sound. RefreshMutiSendState is posted first, before any mute check can return.
            if(left == 0){

                //更新当前消息发送状态
                RefreshMutiSendState sendState = new RefreshMutiSendState();
                EventBus.getDefault().post(sendState);

                //读取当前单聊是否设置成免打扰
                MMKV mmkv = MMKV.defaultMMKV();
                // Mute flags are keyed on the target id without its first character, so target
                // a123 reads isDisturb123, with a default of 0. The private-chat key is read for
                // every conversation type, and a value of 1 ends processing with no sound and no
                // vibration.
                int isMute = mmkv.decodeInt("isDisturb" + message.getTargetId().substring(1,message.getTargetId().length()),0);
                if(isMute == 1){
                    return true;
                }

                // For unmuted private chats, the RongIM notification status of the sender's
                // private conversation is set to NOTIFY, matching the unmuted local flag. The
                // callback ignores the outcome.
                if(message.getConversationType() == Conversation.ConversationType.PRIVATE){
                    //更新免打扰状态
                    RongIM.getInstance().setConversationNotificationStatus(message.getConversationType(), message.getSenderUserId(),
                            Conversation.ConversationNotificationStatus.NOTIFY,
                            new RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {
                                @Override
                                public void onSuccess(Conversation.ConversationNotificationStatus conversationNotificationStatus) {

                                }

                                @Override
                                public void onError(RongIMClient.ErrorCode e) {

                                }
                            });
                }

                //读取当前群是否设置为了免打扰
                int isMuteGroup = mmkv.decodeInt("isDisturbGroup" + message.getTargetId().substring(1,message.getTargetId().length()),0);
                // The group key, isDisturbGroup plus the stripped target, is read next, again for
                // any conversation type. A value of 1 returns before the group NOTIFY reset below.
                // By this point, the private reset above has already run for private chats.
                if(isMuteGroup == 1){
                    return true;
                }

                // Unmuted groups get NOTIFY on the group target id, mirroring the private case.
                if(message.getConversationType() == Conversation.ConversationType.GROUP){
                    //更新免打扰状态
                    RongIM.getInstance().setConversationNotificationStatus(message.getConversationType(), message.getTargetId(),
                            Conversation.ConversationNotificationStatus.NOTIFY,
                            new RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {
                                @Override
                                public void onSuccess(Conversation.ConversationNotificationStatus conversationNotificationStatus) {

                                }

                                @Override
                                public void onError(RongIMClient.ErrorCode e) {

                                }
                            });
                }

                //读取自己的本地是否存在静音模式
                int is_slient = mmkv.decodeInt("is_slient",0);
                // is_slient 1 means vibrate only. The 100 ms vibration still follows
                // shake_msgnotify, which defaults to 1, but no tone plays and processing ends
                // here.
                if(is_slient == 1){
                    //震动判断
                    String is_shark = mmkv.decodeString("shake_msgnotify","1");
                    if(is_shark.equals("1")){
                        Vibrator vibrator = (Vibrator) app.getSystemService(Service.VIBRATOR_SERVICE);
                        if (vibrator != null) {
                            vibrator.vibrate(100);
                        }
                    }
                    return true;
                }
                // Names in the list below, group notices and system tips, produce neither sound
                // nor vibration. Every other name goes on to the choice of sound.
                String msgName = message.getObjectName();
                //如果是群通知内容类型，同样屏蔽通知声音
                if (message != null) {
                    if (msgName.contains("achat:groupcreate") ||
                            msgName.contains("achat:groupnameedit") ||
                            msgName.contains("achat:qrcodeinvite") ||
                            msgName.contains("achat:invite") ||
                            msgName.contains("achat:masterconfirm") ||
                            msgName.contains("achat:mastermove") ||
                            msgName.contains("achat:remove") ||
                            msgName.contains("achat:welcome") ||
                            msgName.contains("achat:welcome") ||
                            msgName.contains("RC:InfoNtf") ||
                            msgName.contains("clearMsg")) {
                    } else {
                        // createMessage records whether the chat sound already played, so the
                        // default notification tone is not played on top of it.
                        boolean createMessage = false;
                        try {
                            // The chat sound plays only when the current activity is a
                            // ChatActivity showing this message's target, the app is not in the
                            // background, and voice_msgnotify is 1, which is its default. Any
                            // exception in this check is swallowed and leaves createMessage false,
                            // so the default tone is tried instead.
                            if (AppManager.AppManager.currentActivity() != null) {
                                if (AppManager.AppManager.currentActivity().getClass() != null) {
                                    if (AppManager.AppManager.currentActivity().getClass().equals(ChatActivity.class)) {
                                        ChatActivity chat = (ChatActivity) AppManager.AppManager.currentActivity();
                                        //当前会话页面在前台时播放聊天提示音
                                        if (chat != null) {
                                            if (chat.getTargetId().equals(message.getTargetId())) {
                                                if (!CommonUtils.isBackground(AppManager.AppManager.currentActivity())) {
                                                    String isV = mmkv.decodeString("voice_msgnotify","1");
                                                    if (isV.equals("1")) {
                                                        MediaPlayer mp2;
                                                        // A new MediaPlayer is created for each message to
                                                        // play the bundled chat sound, and it releases
                                                        // itself when playback completes.
                                                        mp2 = MediaPlayer.create(AppManager.AppManager.currentActivity(), R.raw.chatsound);
                                                        mp2.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                                            @Override
                                                            public void onCompletion(MediaPlayer mp) {
                                                                mp.release();
                                                            }
                                                        });
                                                        mp2.start();
                                                        createMessage = true;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        } catch (Exception ex) {
                        }

                        // Both settings default to 1, so sound and vibration stay on until the
                        // user turns them off.
                        String isVoice = mmkv.decodeString("voice_msgnotify","1");
                        String isShark = mmkv.decodeString("shake_msgnotify","1");
                        if (!createMessage) {
                            if (isVoice.equals("1")) {
                                //播放通知声音
                                Uri notify = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                                // The tone is the device's default notification sound, played
                                // through the application context so it does not depend on the
                                // current activity.
                                Ringtone r = RingtoneManager.getRingtone(appContext.getApplicationContext(), notify);
                                r.play();
                            }
                        }
                        // Vibration does not depend on createMessage, so the chat-screen sound is
                        // still paired with a 100 ms vibration when shake_msgnotify is 1.
                        if (isShark.equals("1")) {
                            //消息接受的震动逻辑
                            Vibrator vibrator = (Vibrator) app.getSystemService(Service.VIBRATOR_SERVICE);
                            if (vibrator != null) {
                                vibrator.vibrate(100);
                            }
                        }
                    }
                }else{
                    //播放通知声音
                    String isVoice = mmkv.decodeString("voice_msgnotify","1");
                    String isShark = mmkv.decodeString("shake_msgnotify","1");
                    if (isVoice.equals("1")) {
                        Uri notify = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                        Ringtone r = RingtoneManager.getRingtone(appContext.getApplicationContext(), notify);
                        r.play();
                    }
                    if (isShark.equals("1")) {
                        Vibrator vibrator = (Vibrator) app.getSystemService(Service.VIBRATOR_SERVICE);
                        if (vibrator != null) {
                            vibrator.vibrate(100);
                        }
                    }
                }

            }
        }

        return true;
    }
}
