package com.garmetra.saybox.bean;

import io.rong.imlib.model.Conversation.ConversationType;

import io.rong.imlib.model.Conversation.ConversationType;

public class CustomConversationList {

    private transient ConversationType conversationType;
    private String targetId;
    private int unreadCount;

    public void setConversationType(ConversationType conversationType) {
        this.conversationType = conversationType;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }
}
