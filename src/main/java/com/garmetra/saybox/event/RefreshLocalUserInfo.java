package com.garmetra.saybox.event;

// Reloads the cached info of a user
public class RefreshLocalUserInfo {
    private String userId;

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
