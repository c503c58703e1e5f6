package com.garmetra.saybox.event;

// Invite confirm setting of the group, "1" or "0"
public class RefreshGroupManage {
    private String isInviteSure = "";

    public String getIsInviteSure() {
        return isInviteSure;
    }

    public void setIsInviteSure(String isInviteSure) {
        this.isInviteSure = isInviteSure;
    }
}
