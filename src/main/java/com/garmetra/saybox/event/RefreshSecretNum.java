package com.garmetra.saybox.event;

// Secret chat unread count changed
public class RefreshSecretNum {
    private String targetId;

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }
}
