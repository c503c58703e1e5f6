package com.garmetra.saybox.event;

// Count of open transfers with userId
public class RefreshUnSloveChargeNum {
    private String userId;

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
