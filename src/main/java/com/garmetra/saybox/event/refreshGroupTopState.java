package com.garmetra.saybox.event;

// Group chat pinned (type 1) or unpinned
public class refreshGroupTopState {
    private int type = 0;
    private String userId;

    public void setType(int type) {
        this.type = type;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getType() {
        return type;
    }

    public String getUserId() {
        return userId;
    }
}
