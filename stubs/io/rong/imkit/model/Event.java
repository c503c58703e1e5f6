// Stand-in for RongCloud IMKit's io.rong.imkit.model.Event (not served: vendor SDK).
// Events on the kit's bus (RongContext.getEventBus()) that make the chat screens refresh.
package io.rong.imkit.model;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.RecallNotificationMessage;

public class Event {

    public static class OnReceiveMessageEvent {
        private final Message message;

        public OnReceiveMessageEvent(Message message, int left, boolean hasPackage, boolean offline) {
            this.message = message;
        }

        public Message getMessage() {
            return message;
        }
    }

    public static class MessageRecallEvent {
        public MessageRecallEvent(int messageId, RecallNotificationMessage recallNotificationMessage, boolean recallSuccess) {
        }
    }

    public static class MessagesClearEvent {
        public MessagesClearEvent(Conversation.ConversationType type, String targetId) {
        }
    }

    /** Messages deleted by id. */
    public static class MessageDeleteEvent {
        public MessageDeleteEvent(int[] messageIds) {
        }
    }

    /** Something in the conversation list changed (removed, cleared, read, settings). */
    public static class ClearConversationEvent {
    }
}
