package com.garmetra.saybox.event;

// A group conversation was deleted
public class DelGroupConversation {
    private String targetId;

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }
}
