// Stand-in for RongCloud IMKit's io.rong.imkit.RongContext (not served: vendor SDK).
// The kit's shared state: its event bus, the registered message and conversation templates,
// the listeners the app set, the notification sound and the chat on screen.
package io.rong.imkit;

import android.net.Uri;

import io.rong.imkit.model.ConversationProviderTag;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

public class RongContext {
    private static final RongContext INSTANCE = new RongContext();

    private final EventBus eventBus = EventBus.builder().logNoSubscriberMessages(false).sendNoSubscriberEvent(false).build();
    private final Map<Class<?>, IContainerItemProvider.MessageProvider> messageTemplates = new HashMap<>();
    private final Map<String, IContainerItemProvider.ConversationProvider> conversationTemplates = new HashMap<>();
    private RongIM.ConversationListBehaviorListener conversationListBehaviorListener;
    private RongIM.ConversationClickListener conversationClickListener;
    private Uri notificationSound;
    /** The chat on screen ("type/targetId"), whose messages need no notification. */
    private String showing;

    public static RongContext getInstance() {
        return INSTANCE;
    }

    public EventBus getEventBus() {
        return eventBus;
    }

    public void setNotificationSound(Uri sound) {
        notificationSound = sound;
    }

    public Uri getNotificationSound() {
        return notificationSound;
    }

    /** Called by the chat screen as it shows (a target) and goes (null). */
    public void setShowingConversation(Conversation.ConversationType type, String targetId) {
        showing = targetId == null ? null : type.getValue() + "/" + targetId;
    }

    public boolean isShowing(Conversation.ConversationType type, String targetId) {
        return (type.getValue() + "/" + targetId).equals(showing);
    }

    public RongIM.ConversationListBehaviorListener getConversationListBehaviorListener() {
        return conversationListBehaviorListener;
    }

    void setConversationListBehaviorListener(RongIM.ConversationListBehaviorListener listener) {
        conversationListBehaviorListener = listener;
    }

    public RongIM.ConversationClickListener getConversationClickListener() {
        return conversationClickListener;
    }

    void setConversationClickListener(RongIM.ConversationClickListener listener) {
        conversationClickListener = listener;
    }

    void registerMessageTemplate(IContainerItemProvider.MessageProvider provider) {
        ProviderTag tag = provider.getClass().getAnnotation(ProviderTag.class);
        if (tag != null) {
            messageTemplates.put(tag.messageContent(), provider);
        }
    }

    void registerConversationTemplate(IContainerItemProvider.ConversationProvider provider) {
        ConversationProviderTag tag = provider.getClass().getAnnotation(ConversationProviderTag.class);
        if (tag != null) {
            conversationTemplates.put(tag.conversationType(), provider);
        }
    }

    /** The provider registered for a message class, or null. */
    public IContainerItemProvider.MessageProvider getMessageTemplate(Class<? extends MessageContent> type) {
        return messageTemplates.get(type);
    }

    /** The provider registered for a conversation type name ("private", "group"). */
    public IContainerItemProvider.ConversationProvider getConversationTemplate(String type) {
        return conversationTemplates.get(type);
    }
}
