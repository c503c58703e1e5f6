package com.garmetra.saybox.event;

// Removes the posts of userId from the list
public class RefreshTargetUserFind {
    private String userId = "";

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
