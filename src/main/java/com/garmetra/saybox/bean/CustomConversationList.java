package com.garmetra.saybox.bean;

public class CustomConversationList {

    private String conversationType;
    private String targetId;
    private String unreadCount;

    public void setConversationType(String conversationType) {
        this.conversationType = conversationType;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public void setUnreadCount(String unreadCount) {
        this.unreadCount = unreadCount;
    }
}
