/*
 * Mutable holder of one conversation's type, target id and unread count.
 */
package com.garmetra.saybox.bean;

import io.rong.imlib.model.Conversation.ConversationType;

import io.rong.imlib.model.Conversation.ConversationType;

public class CustomConversationList {

    /**
     * Transient, so Java serialization and serializers that honour the modifier skip it; after
     * such a round trip it reads null until setConversationType runs again.
     */
    private transient ConversationType conversationType;
    private String targetId;
    private int unreadCount;

    public ConversationType getConversationType() {
        return conversationType;
    }

    public void setConversationType(ConversationType conversationType) {
        this.conversationType = conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }
}
