package com.garmetra.saybox.event;

// A private conversation was deleted
public class DelConversation {
    private String targetId;

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }
}
