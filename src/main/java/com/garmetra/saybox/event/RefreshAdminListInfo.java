package com.garmetra.saybox.event;

// Admin list of a group changed
public class RefreshAdminListInfo {
    private String targetId;

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public String getTargetId() {
        return targetId;
    }
}
