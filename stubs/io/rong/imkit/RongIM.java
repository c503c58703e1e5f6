// Stand-in for RongCloud IMKit's io.rong.imkit.RongIM (not served: vendor SDK).
// The kit's entry point over the IM client stand-in (RongIMClient): connects, sends and stores
// messages, keeps the app's templates, providers and listeners, tells the chat screens to refresh
// (RongContext's event bus), and opens the app's conversation screens through the manifest with a
// rong://<package>/conversation/<type>?targetId=..&title=.. address, as the kit does. A message that
// arrives while its chat is not on screen shows as a notification, unless the chat is muted.
package io.rong.imkit;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import io.rong.imkit.model.Event;
import io.rong.imkit.model.GroupUserInfo;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.MessageTag;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.RecallNotificationMessage;

import java.util.List;

public class RongIM {
    private static final RongIM INSTANCE = new RongIM();
    private static Context context;
    private static RongIMClient.OnReceiveMessageListener receiveListener;
    private static RongIMClient.ConnectionStatusListener connectionStatusListener;

    private OnSendMessageListener sendMessageListener;
    private IGroupMembersProvider groupMembersProvider;

    public static RongIM getInstance() {
        return INSTANCE;
    }

    /**
     * The enablePush argument is ignored in this stub. In IMKit it decides whether push is turned
     * on at init.
     */
    public static void init(Application application, String appKey, boolean enablePush) {
        context = application.getApplicationContext();
        RongIMClient.setOnReceiveMessageListener(new RongIMClient.OnReceiveMessageWrapperListener() {
            @Override
            public boolean onReceived(Message message, int left, boolean hasPackage, boolean offline) {
                RongContext.getInstance().getEventBus().post(new Event.OnReceiveMessageEvent(message, left, hasPackage, offline));
                if (!offline) {
                    notifyAway(message);
                }
                for (IExtensionModule module : RongExtensionManager.getInstance().getExtensionModules()) {
                    module.onReceivedMessage(message);
                }
                if (receiveListener instanceof RongIMClient.OnReceiveMessageWrapperListener) {
                    return ((RongIMClient.OnReceiveMessageWrapperListener) receiveListener).onReceived(message, left, hasPackage, offline);
                }
                return receiveListener != null && receiveListener.onReceived(message, left);
            }
        });
        RongIMClient.setOnRecallMessageListener(new RongIMClient.OnRecallMessageListener() {
            @Override
            public boolean onMessageRecalled(Message message, RecallNotificationMessage notice) {
                RongContext.getInstance().getEventBus().post(new Event.MessageRecallEvent(message.getMessageId(), notice, true));
                return true;
            }
        });
        RongIMClient.setConnectionStatusListener(new RongIMClient.ConnectionStatusListener() {
            @Override
            public void onChanged(ConnectionStatus status) {
                RongContext.getInstance().getEventBus().post(status);
                if (connectionStatusListener != null) {
                    connectionStatusListener.onChanged(status);
                }
            }
        });
        for (IExtensionModule module : RongExtensionManager.getInstance().getExtensionModules()) {
            module.onInit(appKey);
        }
    }

    /**
     * A counted message that arrives while its chat is not on screen shows as a notification
     * (sender, summary; tapping opens the chat), unless the chat is muted.
     */
    private static void notifyAway(final Message message) {
        MessageTag tag = message.getContent() == null ? null : message.getContent().getClass().getAnnotation(MessageTag.class);
        if (tag == null || (tag.flag() & MessageTag.ISCOUNTED) != MessageTag.ISCOUNTED
                || RongContext.getInstance().isShowing(message.getConversationType(), message.getTargetId())) {
            return;
        }
        RongIMClient.getInstance().getConversation(message.getConversationType(), message.getTargetId(), new RongIMClient.ResultCallback<Conversation>() {
            @Override
            public void onSuccess(Conversation c) {
                if (c != null && c.getNotificationStatus() == Conversation.ConversationNotificationStatus.DO_NOT_DISTURB) {
                    return;
                }
                UserInfo sender = RongUserInfoManager.getInstance().getUserInfo(message.getSenderUserId());
                IContainerItemProvider.MessageProvider provider = RongContext.getInstance().getMessageTemplate(message.getContent().getClass());
                @SuppressWarnings("unchecked")
                CharSequence summary = provider == null ? null : provider.getContentSummary(context, message.getContent());
                NotificationManager manager = context.getSystemService(NotificationManager.class);
                manager.createNotificationChannel(new NotificationChannel("rc_notification_id", "消息通知", NotificationManager.IMPORTANCE_DEFAULT));
                Uri address = Uri.parse("rong://" + context.getPackageName()).buildUpon().appendPath("conversation")
                        .appendPath(message.getConversationType().getName()).appendQueryParameter("targetId", message.getTargetId()).build();
                Intent open = new Intent(Intent.ACTION_VIEW, address).setPackage(context.getPackageName()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                manager.notify(message.getTargetId().hashCode(), new Notification.Builder(context, "rc_notification_id")
                        .setSmallIcon(android.R.drawable.stat_notify_chat)
                        .setContentTitle(sender == null ? message.getSenderUserId() : sender.getName())
                        .setContentText(summary == null ? "" : summary)
                        .setSound(RongContext.getInstance().getNotificationSound())
                        .setAutoCancel(true)
                        .setContentIntent(PendingIntent.getActivity(context, 0, open, PendingIntent.FLAG_IMMUTABLE))
                        .build());
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
            }
        });
    }

    public static void connect(final String token, final RongIMClient.ConnectCallback callback) {
        RongIMClient.connect(token, new RongIMClient.ConnectCallback() {
            @Override
            public void onSuccess(String userId) {
                for (IExtensionModule module : RongExtensionManager.getInstance().getExtensionModules()) {
                    module.onConnect(token);
                }
                if (callback != null) {
                    callback.onSuccess(userId);
                }
            }

            @Override
            public void onError(RongIMClient.ConnectionErrorCode errorCode) {
                if (callback != null) {
                    callback.onError(errorCode);
                }
            }

            @Override
            public void onDatabaseOpened(RongIMClient.DatabaseOpenStatus code) {
                if (callback != null) {
                    callback.onDatabaseOpened(code);
                }
            }
        });
    }

    public void disconnect() {
        RongIMClient.getInstance().disconnect();
        for (IExtensionModule module : RongExtensionManager.getInstance().getExtensionModules()) {
            module.onDisconnect();
        }
    }

    public void logout() {
        // Here logout is the same as disconnect. In IMKit, disconnect keeps push notifications
        // coming while logout stops them.
        disconnect();
    }

    // ---- registrations

    public static void registerMessageType(Class<? extends MessageContent> type) {
        RongIMClient.registerMessageType(type);
    }

    public static void registerMessageTemplate(IContainerItemProvider.MessageProvider provider) {
        RongContext.getInstance().registerMessageTemplate(provider);
    }

    public void registerConversationTemplate(IContainerItemProvider.ConversationProvider provider) {
        RongContext.getInstance().registerConversationTemplate(provider);
    }

    public static void setOnReceiveMessageListener(RongIMClient.OnReceiveMessageListener listener) {
        receiveListener = listener;
    }

    public static void setConnectionStatusListener(RongIMClient.ConnectionStatusListener listener) {
        connectionStatusListener = listener;
    }

    public static void setConversationListBehaviorListener(ConversationListBehaviorListener listener) {
        RongContext.getInstance().setConversationListBehaviorListener(listener);
    }

    public void setConversationClickListener(ConversationClickListener listener) {
        RongContext.getInstance().setConversationClickListener(listener);
    }

    public void setSendMessageListener(OnSendMessageListener listener) {
        sendMessageListener = listener;
    }

    public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
        // The isCacheUserInfo flag is ignored in this stub. In IMKit it chooses whether user info
        // fetched from the provider is kept in the local cache.
        RongUserInfoManager.getInstance().setProviders(provider, null, null);
    }

    public static void setGroupInfoProvider(GroupInfoProvider provider, boolean isCacheGroupInfo) {
        // As with user info, isCacheGroupInfo is ignored here, while IMKit uses it to decide
        // whether group info is cached.
        RongUserInfoManager.getInstance().setProviders(null, provider, null);
    }

    public static void setGroupUserInfoProvider(GroupUserInfoProvider provider, boolean isCacheGroupUserInfo) {
        RongUserInfoManager.getInstance().setProviders(null, null, provider);
    }

    public void setGroupMembersProvider(IGroupMembersProvider provider) {
        groupMembersProvider = provider;
    }

    /** Voice recording quality; this stand-in records nothing itself. */
    public void setVoiceMessageType(VoiceMessageType type) {
    }

    /** Read receipts are not reported by this stand-in. */
    public void setReadReceiptConversationTypeList(Conversation.ConversationType... types) {
    }

    /**
     * This is an empty body in the stub, so the flag changes nothing. In IMKit it shows or hides
     * the chat screen's bubble for new messages that arrive while the list is scrolled up.
     */
    public void enableNewComingMessageIcon(boolean enable) {
    }

    /**
     * This is an empty body in the stub. In IMKit it shows or hides the chat screen's bubble for
     * unread messages above the visible list.
     */
    public void enableUnreadMessageIcon(boolean enable) {
    }

    public void refreshUserInfoCache(UserInfo userInfo) {
        RongUserInfoManager.getInstance().setUserInfo(userInfo);
    }

    public void refreshGroupInfoCache(Group group) {
        RongUserInfoManager.getInstance().setGroupInfo(group);
    }

    public void refreshGroupUserInfoCache(GroupUserInfo groupUserInfo) {
        RongUserInfoManager.getInstance().setGroupUserInfo(groupUserInfo);
    }

    // ---- screens

    public void startConversation(Context from, Conversation.ConversationType type, String targetId, String title) {
        Uri uri = Uri.parse("rong://" + from.getApplicationInfo().packageName).buildUpon()
                .appendPath("conversation").appendPath(type.getName())
                .appendQueryParameter("targetId", targetId)
                .appendQueryParameter("title", title).build();
        start(from, new Intent(Intent.ACTION_VIEW, uri));
    }

    /** The chat screen opens at the latest message; it reads no position from the time. */
    public void startConversation(Context from, Conversation.ConversationType type, String targetId, String title, long fixedMsgSentTime) {
        startConversation(from, type, targetId, title);
    }

    public void startPrivateChat(Context from, String targetId, String title) {
        startConversation(from, Conversation.ConversationType.PRIVATE, targetId, title);
    }

    public void startGroupChat(Context from, String targetId, String title) {
        startConversation(from, Conversation.ConversationType.GROUP, targetId, title);
    }

    public void startSubConversationList(Context from, Conversation.ConversationType type) {
        Uri uri = Uri.parse("rong://" + from.getApplicationInfo().packageName).buildUpon()
                .appendPath("subconversationlist")
                .appendQueryParameter("type", type.getName()).build();
        start(from, new Intent(Intent.ACTION_VIEW, uri));
    }

    private static void start(Context from, Intent intent) {
        intent.setPackage(from.getPackageName());
        if (!(from instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        from.startActivity(intent);
    }

    // ---- messages

    public void sendMessage(Message message, String pushContent, String pushData, final IRongCallback.ISendMessageCallback callback) {
        final Message toSend = beforeSend(message);
        if (toSend == null) {
            return;
        }
        RongIMClient.getInstance().sendMessage(toSend, pushContent, pushData, observe(callback));
    }

    public void sendMessage(Conversation.ConversationType type, String targetId, MessageContent content, String pushContent, String pushData, IRongCallback.ISendMessageCallback callback) {
        sendMessage(Message.obtain(targetId, type, content), pushContent, pushData, callback);
    }

    public void sendImageMessage(Message message, String pushContent, String pushData, final RongIMClient.SendImageMessageCallback callback) {
        final Message toSend = beforeSend(message);
        if (toSend == null) {
            return;
        }
        RongIMClient.getInstance().sendImageMessage(toSend, pushContent, pushData, new RongIMClient.SendImageMessageCallback() {
            @Override
            public void onAttached(Message m) {
                RongContext.getInstance().getEventBus().post(m);
                callback.onAttached(m);
            }

            @Override
            public void onError(Message m, RongIMClient.ErrorCode code) {
                afterSend(m, code);
                callback.onError(m, code);
            }

            @Override
            public void onSuccess(Message m) {
                afterSend(m, null);
                callback.onSuccess(m);
            }

            @Override
            public void onProgress(Message m, int progress) {
                callback.onProgress(m, progress);
            }
        });
    }

    public void sendImageMessage(Conversation.ConversationType type, String targetId, MessageContent content, String pushContent, String pushData, RongIMClient.SendImageMessageCallback callback) {
        sendImageMessage(Message.obtain(targetId, type, content), pushContent, pushData, callback);
    }

    public void sendMediaMessage(Message message, String pushContent, String pushData, final IRongCallback.ISendMediaMessageCallback callback) {
        final Message toSend = beforeSend(message);
        if (toSend == null) {
            return;
        }
        final IRongCallback.ISendMessageCallback observer = observe(callback);
        RongIMClient.getInstance().sendMediaMessage(toSend, pushContent, pushData, new IRongCallback.ISendMediaMessageCallback() {
            @Override
            public void onProgress(Message m, int progress) {
                callback.onProgress(m, progress);
            }

            @Override
            public void onCanceled(Message m) {
                callback.onCanceled(m);
            }

            @Override
            public void onAttached(Message m) {
                observer.onAttached(m);
            }

            @Override
            public void onSuccess(Message m) {
                observer.onSuccess(m);
            }

            @Override
            public void onError(Message m, RongIMClient.ErrorCode errorCode) {
                observer.onError(m, errorCode);
            }
        });
    }

    public void sendMediaMessage(Message message, String pushContent, String pushData, final IRongCallback.ISendMediaMessageCallbackWithUploader callback) {
        final Message toSend = beforeSend(message);
        if (toSend == null) {
            return;
        }
        RongIMClient.getInstance().sendMediaMessage(toSend, pushContent, pushData, new IRongCallback.ISendMediaMessageCallbackWithUploader() {
            @Override
            public void onAttached(Message m, IRongCallback.MediaMessageUploader uploader) {
                RongContext.getInstance().getEventBus().post(m);
                callback.onAttached(m, uploader);
            }

            @Override
            public void onError(Message m, RongIMClient.ErrorCode errorCode) {
                afterSend(m, errorCode);
                callback.onError(m, errorCode);
            }

            @Override
            public void onProgress(Message m, int progress) {
                callback.onProgress(m, progress);
            }

            @Override
            public void onSuccess(Message m) {
                afterSend(m, null);
                callback.onSuccess(m);
            }

            @Override
            public void onCanceled(Message m) {
                afterSend(m, null);
                callback.onCanceled(m);
            }
        });
    }

    /** The app's send listener may change or drop (null) a message before it goes out. */
    private Message beforeSend(Message message) {
        return sendMessageListener == null ? message : sendMessageListener.onSend(message);
    }

    private void afterSend(Message message, RongIMClient.ErrorCode code) {
        RongContext.getInstance().getEventBus().post(message);
        if (sendMessageListener != null) {
            sendMessageListener.onSent(message, code == null ? null : SentMessageErrorCode.setValue(code.getValue()));
        }
    }

    /** Wraps a send callback so the chat screens see the message attached and sent. */
    private IRongCallback.ISendMessageCallback observe(final IRongCallback.ISendMessageCallback callback) {
        return new IRongCallback.ISendMessageCallback() {
            @Override
            public void onAttached(Message m) {
                RongContext.getInstance().getEventBus().post(m);
                if (callback != null) {
                    callback.onAttached(m);
                }
            }

            @Override
            public void onSuccess(Message m) {
                afterSend(m, null);
                if (callback != null) {
                    callback.onSuccess(m);
                }
            }

            @Override
            public void onError(Message m, RongIMClient.ErrorCode errorCode) {
                afterSend(m, errorCode);
                if (callback != null) {
                    callback.onError(m, errorCode);
                }
            }
        };
    }

    public void insertOutgoingMessage(Conversation.ConversationType type, String targetId, Message.SentStatus sentStatus, MessageContent content, final RongIMClient.ResultCallback<Message> callback) {
        RongIMClient.getInstance().insertOutgoingMessage(type, targetId, sentStatus, content, new RongIMClient.ResultCallback<Message>() {
            @Override
            public void onSuccess(Message message) {
                RongContext.getInstance().getEventBus().post(message);
                if (callback != null) {
                    callback.onSuccess(message);
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
                if (callback != null) {
                    callback.onError(e);
                }
            }
        });
    }

    public void getConversationList(RongIMClient.ResultCallback<List<Conversation>> callback, Conversation.ConversationType... types) {
        RongIMClient.getInstance().getConversationList(callback, types);
    }

    public void getLatestMessages(Conversation.ConversationType type, String targetId, int count, RongIMClient.ResultCallback<List<Message>> callback) {
        RongIMClient.getInstance().getLatestMessages(type, targetId, count, callback);
    }

    public void deleteMessages(final int[] messageIds, final RongIMClient.ResultCallback<Boolean> callback) {
        RongIMClient.getInstance().deleteMessages(messageIds, refresh(new Event.MessageDeleteEvent(messageIds), callback));
    }

    public void clearMessages(Conversation.ConversationType type, String targetId, RongIMClient.ResultCallback<Boolean> callback) {
        RongIMClient.getInstance().clearMessages(type, targetId, refresh(new Event.MessagesClearEvent(type, targetId), callback));
    }

    public void removeConversation(Conversation.ConversationType type, String targetId, RongIMClient.ResultCallback<Boolean> callback) {
        RongIMClient.getInstance().removeConversation(type, targetId, refresh(new Event.ClearConversationEvent(), callback));
    }

    public void clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId, RongIMClient.ResultCallback<Boolean> callback) {
        RongIMClient.getInstance().clearMessagesUnreadStatus(type, targetId, refresh(new Event.ClearConversationEvent(), callback));
    }

    public void setConversationNotificationStatus(Conversation.ConversationType type, String targetId, Conversation.ConversationNotificationStatus status, final RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus> callback) {
        RongIMClient.getInstance().setConversationNotificationStatus(type, targetId, status, refresh(new Event.ClearConversationEvent(), callback));
    }

    public void setConversationToTop(Conversation.ConversationType type, String targetId, boolean isTop, final RongIMClient.ResultCallback<Boolean> callback) {
        RongIMClient.getInstance().setConversationToTop(type, targetId, isTop, refresh(new Event.ClearConversationEvent(), callback));
    }

    /** Posts an event for the chat screens once the operation succeeded. */
    private static <T> RongIMClient.ResultCallback<T> refresh(final Object event, final RongIMClient.ResultCallback<T> callback) {
        return new RongIMClient.ResultCallback<T>() {
            @Override
            public void onSuccess(T value) {
                RongContext.getInstance().getEventBus().post(event);
                if (callback != null) {
                    callback.onSuccess(value);
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
                if (callback != null) {
                    callback.onError(e);
                }
            }
        };
    }

    // ---- the app's hooks

    public interface UserInfoProvider {
        UserInfo getUserInfo(String userId);
    }

    public interface GroupInfoProvider {
        Group getGroupInfo(String groupId);
    }

    public interface GroupUserInfoProvider {
        GroupUserInfo getGroupUserInfo(String groupId, String userId);
    }

    public interface IGroupMembersProvider {
        void getGroupMembers(String groupId, IGroupMemberCallback callback);
    }

    public interface IGroupMemberCallback {
        void onGetGroupMembersResult(List<UserInfo> members);
    }

    public interface OnSendMessageListener {
        Message onSend(Message message);

        boolean onSent(Message message, SentMessageErrorCode sentMessageErrorCode);
    }

    public enum SentMessageErrorCode {
        /**
         * Only three codes are listed here. setValue turns any other numeric code from the client
         * into UNKNOWN, so the app's onSent may see UNKNOWN where IMKit's larger enum would name
         * the reason.
         */
        UNKNOWN(-1), REJECTED_BY_BLACKLIST(405), NOT_IN_GROUP(22406);

        private final int value;

        SentMessageErrorCode(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public static SentMessageErrorCode setValue(int code) {
            for (SentMessageErrorCode c : values()) {
                if (c.value == code) {
                    return c;
                }
            }
            return UNKNOWN;
        }
    }

    public enum VoiceMessageType {
        Ordinary, HighQuality
    }

    public interface ConversationClickListener {
        boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType, UserInfo user, String targetId);

        boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType, UserInfo user, String targetId);

        boolean onMessageClick(Context context, View view, Message message);

        boolean onMessageLinkClick(Context context, String link, Message message);

        boolean onMessageLongClick(Context context, View view, Message message);
    }

    public interface ConversationListBehaviorListener {
        boolean onConversationPortraitClick(Context context, Conversation.ConversationType conversationType, String targetId);

        boolean onConversationPortraitLongClick(Context context, Conversation.ConversationType conversationType, String targetId);

        boolean onConversationLongClick(Context context, View view, UIConversation conversation);

        boolean onConversationClick(Context context, View view, UIConversation conversation);
    }
}
