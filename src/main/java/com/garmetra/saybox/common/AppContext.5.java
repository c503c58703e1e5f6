package com.garmetra.saybox.common;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.multidex.MultiDexApplication;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.interfaces.XPopupCallback;
import com.garmetra.saybox.R;
import com.garmetra.saybox.activity.ChatActivity.ChatActivity;
import com.garmetra.saybox.activity.ChatActivity.ShareMsgInfoActivity;
import com.garmetra.saybox.bean.ChargeUnreadCache;
import com.garmetra.saybox.event.RefreshMutiSendState;
import com.garmetra.saybox.event.RefreshNickShow;
import com.garmetra.saybox.event.showClickAction;
import com.garmetra.saybox.ui.PopUpWindow.ChooseFavoriteDialog;
import com.garmetra.saybox.ui.PopUpWindow.HQVoiceCarePopUp;
import com.garmetra.saybox.ui.PopUpWindow.LoadProPopupAddEmoij;
import com.garmetra.saybox.ui.PopUpWindow.VoiceCarePopUp;
import com.garmetra.saybox.ui.PopUpWindow.VoiceReadDialog;
import com.garmetra.saybox.ui.RongMessage.CardPackMsgSend;
import com.garmetra.saybox.ui.RongMessage.CardPackNotifyMsgSend;
import com.garmetra.saybox.ui.RongMessage.ChargetMsgSend;
import com.garmetra.saybox.ui.RongMessage.CustomSightMsgSend;
import com.garmetra.saybox.ui.RongMessage.GiftMsgSend;
import com.garmetra.saybox.ui.RongMessage.PayHelperMessageSend;
import com.garmetra.saybox.ui.RongMessage.RedPacketMsgSend;
import com.garmetra.saybox.ui.RongMessage.RedPacketNotifyMsgSend;
import com.garmetra.saybox.ui.RongMessage.SecretChatMsgSend;
import com.garmetra.saybox.ui.RongMessage.SendNotifyBeKickedMessageSend;
import com.garmetra.saybox.ui.RongMessage.SendToMasterMessageSend;
import com.garmetra.saybox.ui.RongMessage.StkMsgSend;
import com.garmetra.saybox.ui.RongMessage.TipClearMessageSend;
import com.garmetra.saybox.ui.RongMessage.TipGroupCreateMessageSend;
import com.garmetra.saybox.ui.RongMessage.TipGroupNameEditMessageSend;
import com.garmetra.saybox.ui.RongMessage.TipGroupNoFriMessageSend;
import com.garmetra.saybox.ui.RongMessage.TipGroupSendInviteMessageSend;
import com.garmetra.saybox.ui.RongMessage.TipInviteMessageSend;
import com.garmetra.saybox.ui.RongMessage.TipMasterConfirmMessageSend;
import com.garmetra.saybox.ui.RongMessage.TipMasterMoveMessageSend;
import com.garmetra.saybox.ui.RongMessage.TipOneMessageSend;
import com.garmetra.saybox.ui.RongMessage.TipRemoveMessageSend;
import com.garmetra.saybox.ui.RongMessage.TipWelcomMessageSend;
import com.garmetra.saybox.ui.RongMessage.VoiceMsgSend;
import com.garmetra.saybox.utils.CommonUtils;
import com.garmetra.saybox.utils.GlobalValue.GlobalBaseValue;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;
import com.garmetra.saybox.utils.UmengUtils;
import io.realm.Realm;
import io.realm.RealmResults;
import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.RongMessageItemLongClickActionManager;
import io.rong.imkit.model.Event;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.MessageItemLongClickAction;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.GIFMessage;
import io.rong.message.HQVoiceMessage;
import io.rong.message.ImageMessage;
import io.rong.message.LocationMessage;
import io.rong.message.RecallNotificationMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import org.greenrobot.eventbus.EventBus;

public class AppContext extends MultiDexApplication {
    /**
     * The application instance, used as the Context for toasts, intents, the clipboard and
     * preferences in every listener below. It must be set before any menu item is tapped.
     */
    static AppContext app;

    //构建并注册聊天消息的长按菜单项
    private void setMessageItemLongClickAction() {
        // Removes every previously registered action, so the list holds only the seven added
        // below, and calling this again does not duplicate them.
        RongMessageItemLongClickActionManager.getInstance().getMessageItemLongClickActions().clear();
        MessageItemLongClickAction AddAction = new MessageItemLongClickAction.Builder().titleResId(R.string.add_emoij)
                .showFilter(new MessageItemLongClickAction.Filter() {
                    @Override
                    public boolean filter(UIMessage uiMessage) {
                        // Targets whose id starts with "p" get no add-emoji item. Share, care,
                        // copy and more apply the same check. Recall and delete do not.
                        if (uiMessage.getTargetId().startsWith("p"))
                            return false;
                        if (uiMessage.getContent() instanceof StkMsgSend)
                            return true;
                        else
                            return false;
                    }
                }).actionListener(new MessageItemLongClickAction.MessageItemLongClickListener() {
                    @Override
                    public boolean onMessageItemLongClick(Context context, UIMessage uiMessage) {
                        MessageContent content = uiMessage.getContent();
                        if (content instanceof StkMsgSend) {
                            LoadProPopupAddEmoij loadProPopupAddEmoij = new LoadProPopupAddEmoij(AppManager.AppManager.currentActivity());
                            BasePopupView basePopupView = new XPopup.Builder(AppManager.AppManager.currentActivity()).
                                    dismissOnTouchOutside(false).
                                    asCustom(loadProPopupAddEmoij);
                            basePopupView.show();
                            // The title view may not exist yet right after show(). In that case
                            // the text goes through setLoadTip instead.
                            if (loadProPopupAddEmoij.getLoadproTit() != null) {
                                loadProPopupAddEmoij.getLoadproTit().setText("正在加载...");
                            } else {
                                loadProPopupAddEmoij.setLoadTip("正在加载...");
                            }
                            StkMsgSend entersMessage = (StkMsgSend) content;
                            // The popup, which can't be closed by touching outside, is handed to
                            // postCustomEmoij along with the thumbnail. If the thumbnail is empty,
                            // no request is made.
                            if (!entersMessage.getThumbnailImage().isEmpty()) {
                                postCustomEmoij(entersMessage.getThumbnailImage(), basePopupView);
                            }
                        } else {
                            CommonUtils.comToast(app, "该消息非表情消息");
                        }
                        return true;
                    }
        }).build();
        MessageItemLongClickAction ShareAction = new MessageItemLongClickAction.Builder().titleResId(R.string.share_content)
                .showFilter(new MessageItemLongClickAction.Filter() {
                    @Override
                    public boolean filter(UIMessage uiMessage) {
                        if (uiMessage.getTargetId().startsWith("p"))
                            return false;
                        MessageContent content = uiMessage.getContent();
                        if (content instanceof TextMessage) {
                            return true;
                        } else if (content instanceof ImageMessage) {
                            return true;
                        } else if (content instanceof LocationMessage) {
                            return true;
                        } else if (content instanceof GIFMessage) {
                            return true;
                        } else if (content instanceof CustomSightMsgSend) {
                            return true;
                        } else {
                            return false;
                        }
                    }
                }).actionListener(new MessageItemLongClickAction.MessageItemLongClickListener() {
                    @Override
                    public boolean onMessageItemLongClick(Context context, UIMessage uiMessage) {
                        MessageContent content = uiMessage.getContent();
                        // Clearing these two leaves GlobalBaseValue.message as the only item
                        // ShareMsgInfoActivity receives. The message is passed through this static
                        // field, not through intent extras.
                        GlobalBaseValue.imageMessage = null;
                        GlobalBaseValue.videoMessage = null;
                        if (content instanceof TextMessage) {
                            GlobalBaseValue.message = uiMessage.getMessage();
                            Intent intent = new Intent(app, ShareMsgInfoActivity.class);
                            // NEW_TASK is required because the start comes from the application
                            // context, not an Activity.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                            // The transition is applied to the activity on top, so the share
                            // screen slides up over it.
                            AppManager.AppManager.currentActivity().overridePendingTransition(R.anim.slide_in_up, R.anim.anim_hold);
                        } else if (content instanceof ImageMessage) {
                            GlobalBaseValue.message = uiMessage.getMessage();
                            Intent intent = new Intent(app, ShareMsgInfoActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                            AppManager.AppManager.currentActivity().overridePendingTransition(R.anim.slide_in_up, R.anim.anim_hold);
                        } else if (content instanceof LocationMessage) {
                            GlobalBaseValue.message = uiMessage.getMessage();
                            Intent intent = new Intent(app, ShareMsgInfoActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                            AppManager.AppManager.currentActivity().overridePendingTransition(R.anim.slide_in_up, R.anim.anim_hold);
                        } else if (content instanceof GIFMessage) {
                            GlobalBaseValue.message = uiMessage.getMessage();
                            Intent intent = new Intent(app, ShareMsgInfoActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                            AppManager.AppManager.currentActivity().overridePendingTransition(R.anim.slide_in_up, R.anim.anim_hold);
                        }else if (content instanceof CustomSightMsgSend) {
                            GlobalBaseValue.message = uiMessage.getMessage();
                            Intent intent = new Intent(app, ShareMsgInfoActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                            AppManager.AppManager.currentActivity().overridePendingTransition(R.anim.slide_in_up, R.anim.anim_hold);
                        } else {
                            CommonUtils.comToast(app, "暂不支持该类型消息的转发");
                        }
                        return true;
                    }
                }).build();


        MessageItemLongClickAction CareAction = new MessageItemLongClickAction.Builder().titleResId(R.string.care_content)
                .showFilter(new MessageItemLongClickAction.Filter() {
                    @Override
                    public boolean filter(UIMessage uiMessage) {
                        if (uiMessage.getTargetId().startsWith("p"))
                            return false;
                        MessageContent content = uiMessage.getContent();
                        if (content instanceof TextMessage) {
                            return true;
                        } else if (content instanceof ImageMessage) {
                            return true;
                        } else if (content instanceof CustomSightMsgSend) {
                            return true;
                        } else if (content instanceof VoiceMessage) {
                            return true;
                        } else if (content instanceof HQVoiceMessage) {
                            return true;
                        }else {
                            return false;
                        }
                    }
                }).actionListener((context, uiMessage) -> {
                    new XPopup.Builder(AppManager.AppManager.currentActivity())
                            .dismissOnTouchOutside(true)
                            .dismissOnBackPressed(true)
                            .enableDrag(true)
                            .popupAnimation(PopupAnimation.NoAnimation)
                            .hasShadowBg(true)
                            .asCustom(new ChooseFavoriteDialog(AppManager.AppManager.currentActivity(), (storeUpFolderId) -> {
                                MessageContent content = uiMessage.getContent();
                                if (content instanceof TextMessage) {
                                    TextMessage entersMessage = (TextMessage) content;
                                    // The first argument of postMessageCare is the kind: 1 text, 2
                                    // image, 3 video. The two zeros are duration and size, which
                                    // text and images don't have.
                                    postMessageCare(1,
                                            entersMessage.getContent(),
                                            uiMessage.getSenderUserId(),
                                            0,
                                            0,
                                            storeUpFolderId);
                                } else if (content instanceof ImageMessage) {
                                    ImageMessage entersMessage = (ImageMessage) content;
                                    // The remote URI is preferred. Without one, the local file is
                                    // converted with bitmapToString and sent as the content.
                                    if (entersMessage.getRemoteUri() != null) {
                                        postMessageCare(2,
                                                entersMessage.getRemoteUri().toString(),
                                                uiMessage.getSenderUserId(),
                                                0,
                                                0,
                                                storeUpFolderId);
                                    } else {
                                        postMessageCare(2,
                                                CommonUtils.bitmapToString(entersMessage.getLocalUri().toString()),
                                                uiMessage.getSenderUserId(),
                                                0,
                                                0,
                                                storeUpFolderId);
                                    }
                                } else if (content instanceof CustomSightMsgSend) {
                                    CustomSightMsgSend entersMessage = (CustomSightMsgSend) content;
                                    if (entersMessage.getMediaUrl() != null && !entersMessage.getMediaUrl().equals("")) {
                                        // The success toast appears before the request is made,
                                        // not after it returns.
                                        CommonUtils.showCustomToast(AppManager.AppManager.currentActivity(), R.layout.dialog_successtip_care);
                                        postMessageCare(3,
                                                entersMessage.getMediaUrl().toString(),
                                                uiMessage.getSenderUserId(),
                                                entersMessage.getDuration(),
                                                entersMessage.getVideoSize(),
                                                storeUpFolderId);
                                    } else {
                                        CommonUtils.comToast(app, "收藏视频失败,视频链接不存在");
                                    }
                                } else if (content instanceof VoiceMessage) {
                                    VoiceMessage entersMessage = (VoiceMessage) content;
                                    // Base64 carried in the message is used first. Otherwise the
                                    // file at getUri() is read into Base64. If that read returns
                                    // null, no popup opens.
                                    if (entersMessage.getBase64() != null && !entersMessage.getBase64().equals("")) {
                                        if(AppManager.AppManager.currentActivity() != null && !AppManager.AppManager.currentActivity().isDestroyed()) {
                                            new XPopup.Builder(AppManager.AppManager.currentActivity()
                                            ).autoFocusEditText(true).
                                                    moveUpToKeyboard(true).
                                                    offsetY(16).
                                                    asCustom(new VoiceCarePopUp(AppManager.AppManager.currentActivity(),
                                                            entersMessage.getBase64(),
                                                            uiMessage.getSenderUserId(),
                                                            entersMessage.getDuration(),
                                                            storeUpFolderId)).show();
                                        }
                                    } else if (entersMessage.getUri() != null && !entersMessage.getUri().toString().equals("")) {
                                        String base64 = CommonUtils.fileUriToBase64(app, entersMessage.getUri());
                                        if (base64 != null) {
                                            new XPopup.Builder(AppManager.AppManager.currentActivity()
                                            ).autoFocusEditText(true).
                                                    moveUpToKeyboard(true).
                                                    offsetY(16).
                                                    asCustom(new VoiceCarePopUp(AppManager.AppManager.currentActivity(),
                                                            base64,
                                                            uiMessage.getSenderUserId(),
                                                            entersMessage.getDuration(),
                                                            storeUpFolderId)).show();
                                        }
                                    }
                                }

                                else if (content instanceof HQVoiceMessage) {
                                    HQVoiceMessage entersMessage = (HQVoiceMessage) content;
                                    if(entersMessage != null){
                                        String base64 = null;
                                        // The media URL is preferred over the file URL. The value
                                        // handed to HQVoiceCarePopUp is the URL text itself, not
                                        // Base64 content.
                                        if (entersMessage.getMediaUrl() != null && !entersMessage.getMediaUrl().toString().equals("")) {
                                            base64 = entersMessage.getMediaUrl().toString();
                                            if (base64 != null) {
                                                new XPopup.Builder(AppManager.AppManager.currentActivity()
                                                ).autoFocusEditText(true).
                                                        moveUpToKeyboard(true).
                                                        offsetY(16).
                                                        asCustom(new HQVoiceCarePopUp(AppManager.AppManager.currentActivity(),
                                                                base64,
                                                                uiMessage.getSenderUserId(),
                                                                entersMessage.getDuration(),
                                                                storeUpFolderId)).show();
                                            }}
                                        else if(entersMessage.getFileUrl() != null  && !entersMessage.getFileUrl().toString().equals("")) {
                                            base64 = entersMessage.getFileUrl().toString();
                                            if (base64 != null) {
                                                new XPopup.Builder(AppManager.AppManager.currentActivity()
                                                ).autoFocusEditText(true).
                                                        moveUpToKeyboard(true).
                                                        offsetY(16).
                                                        asCustom(new HQVoiceCarePopUp(AppManager.AppManager.currentActivity(),
                                                                base64,
                                                                uiMessage.getSenderUserId(),
                                                                entersMessage.getDuration(),
                                                                storeUpFolderId)).show();
                                            }
                                        }
                                    }

                                }

                                else {
                                    CommonUtils.comToast(app, "暂不支持该类型消息的收藏");
                                }
                            }))
                            .show();
                    return true;
                }).build();
        MessageItemLongClickAction RecallAction = new MessageItemLongClickAction.Builder().titleResId(R.string.del_msg)
                .showFilter(new MessageItemLongClickAction.Filter() {
                    @Override
                    public boolean filter(UIMessage uiMessage) {
                        // These statuses mean the message never reached the server, so there is
                        // nothing to recall. Such messages are offered delete instead.
                        if(uiMessage.getSentStatus() == Message.SentStatus.FAILED
                                || uiMessage.getSentStatus() == Message.SentStatus.CANCELED
                                || uiMessage.getSentStatus() == Message.SentStatus.SENDING){ //如果消息发送失败都不允许撤回
                            return false;
                        }
                        MessageContent content = uiMessage.getContent();
                        // Tip, system, payment, red-packet, card, secret-chat, VoiceMsgSend and
                        // gift messages are never recallable, whoever sent them or whenever.
                        if(content instanceof TipWelcomMessageSend){
                            return false;
                        }else if(content instanceof TipOneMessageSend){
                            return false;
                        }else if(content instanceof SendNotifyBeKickedMessageSend){
                            return false;
                        }else if(content instanceof SendToMasterMessageSend){
                            return false;
                        }else if(content instanceof TipGroupCreateMessageSend){
                            return false;
                        }else if (content instanceof TipGroupNameEditMessageSend){
                            return false;
                        }else if (content instanceof TipInviteMessageSend){
                            return false;
                        }else if (content instanceof TipGroupSendInviteMessageSend){
                            return false;
                        }else if (content instanceof TipGroupNoFriMessageSend){
                            return false;
                        }else if (content instanceof TipMasterConfirmMessageSend){
                            return false;
                        }else if (content instanceof TipMasterMoveMessageSend){
                            return false;
                        }else if(content instanceof TipRemoveMessageSend){
                            return false;
                        }else if(content instanceof RedPacketMsgSend){
                            return false;
                        }else if(content instanceof RedPacketNotifyMsgSend){
                            return false;
                        }else if(content instanceof ChargetMsgSend){
                            return false;
                        }else if(content instanceof PayHelperMessageSend){
                            return false;
                        }else if(content instanceof TipClearMessageSend){
                            return false;
                        }
                        else if(content instanceof CardPackMsgSend){
                            return false;
                        }
                        else if(content instanceof CardPackNotifyMsgSend){
                            return false;
                        }
                        else if(content instanceof SecretChatMsgSend){
                            return false;
                        }
                        else if ((content instanceof VoiceMsgSend)) {
                            return false;
                        }
                        else if(content instanceof GiftMsgSend){
                            return false;
                        }
                        else{
                            if(uiMessage.getSenderUserId().equals("a" + PreferencesUtils.getString(app, "user_id"))){ //自己发送的消息
                                // Own messages are recallable for 10 minutes (600000 ms) after
                                // getSentTime(). Sent 9 minutes ago shows the item; sent 11
                                // minutes ago hides it.
                                if((System.currentTimeMillis() - uiMessage.getSentTime()) > 1000 * 60 * 10){
                                    return false;
                                }else{
                                    return true;
                                }
                            }else{
                                // Other people's messages can be recalled only in groups. Private
                                // chats return false here.
                                if(uiMessage.getConversationType() == Conversation.ConversationType.GROUP){
                                    if(System.currentTimeMillis() - uiMessage.getSentTime() > 1000 * 60 * 10){ //是否在10分钟以内
                                        return false;
                                    }else if(AppManager.AppManager.currentActivity() == null
                                            || AppManager.AppManager.currentActivity().getClass() == null
                                            || !AppManager.AppManager.currentActivity().getClass().equals(ChatActivity.class)){//当前Activity是否是ChatActivity
                                        return false;
                                    }else{
                                        ChatActivity chatActivity = (ChatActivity) AppManager.AppManager.currentActivity();
                                        // The open chat must be the one this message belongs to,
                                        // or its master and admin lists don't apply.
                                        if(chatActivity != null
                                                && chatActivity.getTargetId().equals(uiMessage.getTargetId())){
                                            // A master may recall anyone's message, including an
                                            // admin's.
                                            if(chatActivity.getMasternUserIds().contains("a" + PreferencesUtils.getString(app, "user_id", ""))){
                                                return true; //群主撤回群成员消息
                                            }else if(chatActivity.getAdminUserIds().contains("a" + PreferencesUtils.getString(app, "user_id", ""))){
                                                // An admin may recall only plain members' messages.
                                                // Senders listed as master or admin are refused.
                                                if(!chatActivity.getMasternUserIds().contains(uiMessage.getSenderUserId()) && !chatActivity.getAdminUserIds().contains(uiMessage.getSenderUserId())){
                                                    return true; //管理员撤回普通成员消息
                                                }else{
                                                    return false;
                                                }
                                            }else{
                                                return false;
                                            }
                                        }else{
                                            return false;
                                        }
                                    }
                                }else{
                                    return false;
                                }
                            }
                        }
                    }
                }).actionListener(new MessageItemLongClickAction.MessageItemLongClickListener() {
                    @Override
                    public boolean onMessageItemLongClick(Context context, UIMessage uiMessage) {
                        UmengUtils.btnCliack("聊天详情","撤回按钮");
                        // The sent status is read again at tap time. If it no longer qualifies,
                        // nothing is sent, but the tap is still reported as handled.
                        if(uiMessage.getSentStatus() != Message.SentStatus.FAILED
                                && uiMessage.getSentStatus() != Message.SentStatus.CANCELED
                                && uiMessage.getSentStatus() != Message.SentStatus.SENDING){
                            // In a private chat only the user's own message is recalled. Any other
                            // sender falls through with no action.
                            if(uiMessage.getConversationType() == Conversation.ConversationType.PRIVATE){ //普通私聊撤回
                                if(uiMessage.getSenderUserId().equals("a" + PreferencesUtils.getString(app, "user_id"))){ //只能撤回自己发送的消息
                                    RongIMClient.getInstance().recallMessage(uiMessage.getMessage(),"你撤回了一条消息",new RongIMClient.ResultCallback<RecallNotificationMessage>() {
                                        @Override
                                        public void onSuccess(RecallNotificationMessage recallNotificationMessage) {
                                            // Posting MessageRecallEvent on the Rong event bus,
                                            // with the recalled message's id and notification,
                                            // lets the chat list swap the bubble for the recall
                                            // notice.
                                            RongContext.getInstance().getEventBus().post(new Event.MessageRecallEvent(uiMessage.getMessageId(), recallNotificationMessage, true));
                                        }

                                        @Override
                                        public void onError(RongIMClient.ErrorCode e) {
                                            CommonUtils.comToast(app, "撤回失败:" + e.getValue());
                                        }
                                    });
                                }
                            }else if(uiMessage.getConversationType() == Conversation.ConversationType.GROUP){
                                if(uiMessage.getSenderUserId().equals("a" + PreferencesUtils.getString(app, "user_id"))){ //自己撤回自己的消息
                                    RongIMClient.getInstance().recallMessage(uiMessage.getMessage(),"你撤回了一条消息",new RongIMClient.ResultCallback<RecallNotificationMessage>() {
                                        @Override
                                        public void onSuccess(RecallNotificationMessage recallNotificationMessage) {
                                            RongContext.getInstance().getEventBus().post(new Event.MessageRecallEvent(uiMessage.getMessageId(), recallNotificationMessage,true));
                                            // The group branches also post RefreshNickShow after a
                                            // successful recall. The private branch does not.
                                            EventBus.getDefault().post(new RefreshNickShow());
                                        }

                                        @Override
                                        public void onError(RongIMClient.ErrorCode e) {
                                            CommonUtils.comToast(app, "撤回失败:" + e.getValue());
                                        }
                                    });
                                }else{ //群主或者管理员撤回群成员的消息
                                    RongIMClient.getInstance().recallMessage(uiMessage.getMessage(),"群主或管理员撤回了一条消息",new RongIMClient.ResultCallback<RecallNotificationMessage>() {
                                        @Override
                                        public void onSuccess(RecallNotificationMessage recallNotificationMessage) {
                                            RongContext.getInstance().getEventBus().post(new Event.MessageRecallEvent(uiMessage.getMessageId(), recallNotificationMessage,true));
                                            EventBus.getDefault().post(new RefreshNickShow());
                                        }

                                        @Override
                                        public void onError(RongIMClient.ErrorCode e) {
                                            CommonUtils.comToast(app, "撤回失败:" + e.getValue());
                                        }
                                    });
                                }
                            }
                        }
                        return true;
                    }
                }).build();
        MessageItemLongClickAction DeleteAction = new MessageItemLongClickAction.Builder().titleResId(R.string.canel_msg)
                .showFilter(new MessageItemLongClickAction.Filter() {
                    @Override
                    public boolean filter(UIMessage uiMessage) {
                         //礼物消息始终可以删除
                         MessageContent content = uiMessage.getContent();
                         // Gift messages pass before any sender or time check, so they are always
                         // deletable.
                         if(content instanceof GiftMsgSend){
                           return true;
                         }else if(content instanceof TipWelcomMessageSend){
                             return false;
                         }else if(content instanceof TipOneMessageSend){
                             return false;
                         }else if(content instanceof SendNotifyBeKickedMessageSend){
                             return false;
                         }else if(content instanceof SendToMasterMessageSend){
                             return false;
                         }else if(content instanceof TipGroupCreateMessageSend){
                             return false;
                         }else if (content instanceof TipGroupNameEditMessageSend){
                             return false;
                         }else if (content instanceof TipInviteMessageSend){
                             return false;
                         }else if (content instanceof TipGroupSendInviteMessageSend){
                             return false;
                         }else if (content instanceof TipGroupNoFriMessageSend){
                             return false;
                         }else if (content instanceof TipMasterConfirmMessageSend){
                             return false;
                         }else if (content instanceof TipMasterMoveMessageSend){
                             return false;
                         }else if(content instanceof TipRemoveMessageSend){
                             return false;
                         }else if(content instanceof PayHelperMessageSend){
                             return false;
                         }else if(content instanceof TipClearMessageSend){
                             return false;
                         }else if(content instanceof SecretChatMsgSend){
                             return false;
                         }
                         //自己的消息:超过10分钟或未发送成功时可删除
                         if(uiMessage.getSenderUserId().equals("a" + PreferencesUtils.getString(app, "user_id"))){
                             // 1000 * 60 * 10 = 600000 ms, which is 10 minutes. An own message
                             // sent 11 minutes ago is deletable. One sent 9 minutes ago is
                             // deletable only while FAILED, CANCELED or SENDING. This mirrors the
                             // recall filter, so a normal sent message offers recall or delete,
                             // never both.
                             if((System.currentTimeMillis() - uiMessage.getSentTime()) > 1000 * 60 * 10){
                                 return true;
                             }
                             return uiMessage.getSentStatus() == Message.SentStatus.FAILED
                                     || uiMessage.getSentStatus() == Message.SentStatus.CANCELED
                                     || uiMessage.getSentStatus() == Message.SentStatus.SENDING;
                         }
                         //群主或管理员可以撤回的群消息不提供删除
                         if(uiMessage.getConversationType() == Conversation.ConversationType.GROUP
                                 && System.currentTimeMillis() - uiMessage.getSentTime() <= 1000 * 60 * 10
                                 && AppManager.AppManager.currentActivity() != null
                                 && AppManager.AppManager.currentActivity().getClass() != null
                                 && AppManager.AppManager.currentActivity().getClass().equals(ChatActivity.class)){
                             ChatActivity chatActivity = (ChatActivity) AppManager.AppManager.currentActivity();
                             if(chatActivity != null
                                     && chatActivity.getTargetId().equals(uiMessage.getTargetId())){
                                 if(chatActivity.getMasternUserIds().contains("a" + PreferencesUtils.getString(app, "user_id", ""))){
                                     return false;
                                 }
                                 if(chatActivity.getAdminUserIds().contains("a" + PreferencesUtils.getString(app, "user_id", ""))
                                         && !chatActivity.getMasternUserIds().contains(uiMessage.getSenderUserId())
                                         && !chatActivity.getAdminUserIds().contains(uiMessage.getSenderUserId())){
                                     return false;
                                 }
                             }
                         }
                        return true;
                    }
                }).actionListener(new MessageItemLongClickAction.MessageItemLongClickListener() {
                    @Override
                    public boolean onMessageItemLongClick(Context context, UIMessage uiMessage) {
                        new XPopup.Builder(AppManager.AppManager.currentActivity()).setPopupCallback(new XPopupCallback() {
                            @Override
                            public void onCreated() {

                            }

                            @Override
                            public void beforeShow() {

                            }

                            @Override
                            public void onShow() {

                            }

                            @Override
                            public void onDismiss() {
                                Log.e("tag", "onDismiss");
                            }

                            @Override
                            public boolean onBackPressed() {
                                return false;
                            }
                        }).asConfirm("确认删除?", null,"取消","确认", new OnConfirmListener() {
                            @Override
                            public void onConfirm() {
                                int[] messageIds  = new int[1];
                                messageIds[0] = uiMessage.getMessageId();
                                // Both callbacks are empty, so a failed delete gives no feedback.
                                // The charge-cache cleanup below starts straight after this call
                                // rather than waiting for onSuccess.
                                RongIM.getInstance().deleteMessages(messageIds, new RongIMClient.ResultCallback<Boolean>() {
                                    @Override
                                    public void onSuccess(Boolean aBoolean) {

                                    }

                                    @Override
                                    public void onError(RongIMClient.ErrorCode e) {

                                    }
                                });
                                MessageContent messageContent = uiMessage.getContent();
                                // Only ChargetMsgSend messages carry a cache row. It is matched on
                                // this chat's numeric id plus the message's getRedPacketId().
                                if(messageContent instanceof ChargetMsgSend){
                                    ChargetMsgSend chargetMsgSend = (ChargetMsgSend) messageContent;
                                    // The chat target id must read as "a" plus digits: replace()
                                    // strips every "a", so "a123" queries chargeId 123. Any other
                                    // character left over makes parseInt throw here, before
                                    // anything is removed from the cache.
                                    RealmResults<ChargeUnreadCache> chargeUnreadCaches = Realm.getDefaultInstance().where(ChargeUnreadCache.class)
                                            .equalTo("chargeId", Integer.parseInt(uiMessage.getTargetId().replace("a","")))
                                            .equalTo("msgId", chargetMsgSend.getRedPacketId()).findAll();
                                    // The results are fetched outside the transaction, but
                                    // deleting them must happen inside one, since Realm only
                                    // allows writes in a transaction. RefreshMutiSendState is
                                    // posted from inside it, right after the rows go.
                                    Realm.getDefaultInstance().executeTransaction(new Realm.Transaction() {
                                        @Override
                                        public void execute(Realm realm) {
                                            chargeUnreadCaches.deleteAllFromRealm();
                                            EventBus.getDefault().post(new RefreshMutiSendState());
                                        }
                                    });
                                }
                            }
                        }, null, false).show();
                        return true;
                    }
                }).build();
        MessageItemLongClickAction CopyAction = new MessageItemLongClickAction.Builder().titleResId(R.string.copy_msg)
                .showFilter(new MessageItemLongClickAction.Filter() {
                    @Override
                    public boolean filter(UIMessage uiMessage) {
                        if (uiMessage.getTargetId().startsWith("p"))
                            return false;
                        if (uiMessage.getContent() instanceof TextMessage)
                            return true;
                        else
                            return false;
                    }
                }).actionListener(new MessageItemLongClickAction.MessageItemLongClickListener() {
                    @Override
                    public boolean onMessageItemLongClick(Context context, UIMessage uiMessage) {
                        // The cast holds because the filter shows this item only for TextMessage.
                        TextMessage textMessage = (TextMessage) uiMessage.getContent();
                        ClipboardManager cmb = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
                        // The label is only the clip's description. The copied text is the message
                        // content.
                        ClipData clip = ClipData.newPlainText("说盒聊天消息", textMessage.getContent());
                        // getSystemService may return null, in which case nothing is copied.
                        if (cmb != null) {
                            cmb.setPrimaryClip(clip);
                        }
                        return true;
                    }
        }).build();

        MessageItemLongClickAction MoreAction = new MessageItemLongClickAction.Builder().titleResId(R.string.more_msg)
                .showFilter(new MessageItemLongClickAction.Filter() {
                    @Override
                    public boolean filter(UIMessage uiMessage) {
                        if (uiMessage.getTargetId().startsWith("p"))
                            return false;
                        MessageContent content = uiMessage.getContent();

                        // Tip, system, payment, red-packet and gift messages get no "more" item.
                        // Card, secret-chat and VoiceMsgSend messages do get it, unlike with
                        // recall.
                        if(content instanceof TipWelcomMessageSend){
                            return false;
                        }else if(content instanceof TipOneMessageSend){
                            return false;
                        }else if(content instanceof SendNotifyBeKickedMessageSend){
                            return false;
                        }else if(content instanceof SendToMasterMessageSend){
                            return false;
                        }else if(content instanceof TipGroupCreateMessageSend){
                            return false;
                        }else if (content instanceof TipGroupNameEditMessageSend){
                            return false;
                        }else if (content instanceof TipInviteMessageSend){
                            return false;
                        }else if (content instanceof TipGroupSendInviteMessageSend){
                            return false;
                        }else if (content instanceof TipGroupNoFriMessageSend){
                            return false;
                        }else if (content instanceof TipMasterConfirmMessageSend){
                            return false;
                        }else if (content instanceof TipMasterMoveMessageSend){
                            return false;
                        }else if(content instanceof TipRemoveMessageSend){
                            return false;
                        }else if(content instanceof RedPacketMsgSend){
                            return false;
                        }else if(content instanceof RedPacketNotifyMsgSend){
                            return false;
                        }else if(content instanceof ChargetMsgSend){
                            return false;
                        }else if(content instanceof PayHelperMessageSend){
                            return false;
                        }else if(content instanceof TipClearMessageSend){
                            return false;
                        }else if(content instanceof GiftMsgSend){
                            return false;
                        }
                        else{
                            return true;
                        }
                    }
                }).actionListener(new MessageItemLongClickAction.MessageItemLongClickListener() {
                    @Override
                    public boolean onMessageItemLongClick(Context context, UIMessage uiMessage) {
                        // The listener only posts the UIMessage on EventBus. Whatever subscribes
                        // to showClickAction shows the further options.
                        showClickAction showClickAction =new showClickAction();
                        showClickAction.setMyMessage(uiMessage);
                        EventBus.getDefault().post(showClickAction);

                        return true;
                    }
                }).build();

        //语音转文字菜单项只构建,不注册
        new MessageItemLongClickAction.Builder().titleResId(R.string.voice_read)
                .showFilter(new MessageItemLongClickAction.Filter() {
                    @Override
                    public boolean filter(UIMessage uiMessage) {
                        MessageContent content = uiMessage.getContent();
                        if(content instanceof HQVoiceMessage){
                            HQVoiceMessage hqVoiceMessage = (HQVoiceMessage) content;
                            // The item applies only to voice messages with a non-empty file URL
                            // (HQ) or URI (normal).
                            if (hqVoiceMessage.getFileUrl() != null && hqVoiceMessage.getFileUrl().toString() != null && !hqVoiceMessage.getFileUrl().toString().equals("")) {
                                return true;
                            }
                        }else if(content instanceof VoiceMessage){
                            VoiceMessage voiceMessage = (VoiceMessage) content;
                            if (voiceMessage.getUri() != null && voiceMessage.getUri().toString() !=null && !voiceMessage.getUri().toString().equals("")) {
                                return true;
                            }
                        }
                        return false;
                    }
                }).actionListener(new MessageItemLongClickAction.MessageItemLongClickListener() {
                    @Override
                    public boolean onMessageItemLongClick(Context context, UIMessage uiMessage) {
                        MessageContent content = uiMessage.getContent();
                        if(content instanceof HQVoiceMessage){
                            HQVoiceMessage hqVoiceMessage = (HQVoiceMessage) content;
                            if (hqVoiceMessage.getFileUrl() != null && hqVoiceMessage.getFileUrl().toString() !=null && !hqVoiceMessage.getFileUrl().toString().equals("")) {
                                // The dialog opens only when isFragmentExist accepts the current
                                // activity. Either way, the HQ branch reports the tap as handled.
                                if(CommonUtils.isFragmentExist(AppManager.AppManager.currentActivity()))
                                    new XPopup.Builder(AppManager.AppManager.currentActivity()).dismissOnTouchOutside(false)
                                            .dismissOnBackPressed(false)
                                            .asCustom(new VoiceReadDialog(AppManager.AppManager.currentActivity(),hqVoiceMessage.getFileUrl()))
                                            .show();
                            }
                            return true;
                        }else if(content instanceof VoiceMessage){
                            VoiceMessage voiceMessage = (VoiceMessage) content;
                            if (voiceMessage.getUri() != null && voiceMessage.getUri().toString() !=null && !voiceMessage.getUri().toString().equals("")) {
                                if(CommonUtils.isFragmentExist(AppManager.AppManager.currentActivity()))
                                    new XPopup.Builder(AppManager.AppManager.currentActivity()).dismissOnTouchOutside(false)
                                            .dismissOnBackPressed(false)
                                            .asCustom(new VoiceReadDialog(AppManager.AppManager.currentActivity(),voiceMessage.getUri()))
                                            .show();
                                return true;
                            }
                        }
                        return false;
                    }
                }).build();

        // The second argument is the position in the menu, so items appear in the order copy, add
        // emoji, share, care, recall, delete, more. Each one still shows only when its own filter
        // returns true.
        RongMessageItemLongClickActionManager.getInstance().addMessageItemLongClickAction(CopyAction,0);
        RongMessageItemLongClickActionManager.getInstance().addMessageItemLongClickAction(AddAction,1);
        RongMessageItemLongClickActionManager.getInstance().addMessageItemLongClickAction(ShareAction,2);
        RongMessageItemLongClickActionManager.getInstance().addMessageItemLongClickAction(CareAction,3);
        RongMessageItemLongClickActionManager.getInstance().addMessageItemLongClickAction(RecallAction,4);
        RongMessageItemLongClickActionManager.getInstance().addMessageItemLongClickAction(DeleteAction,5);
        RongMessageItemLongClickActionManager.getInstance().addMessageItemLongClickAction(MoreAction,6);
    }
}
