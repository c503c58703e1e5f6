package com.garmetra.saybox.event;

// Sort order of the member list
public class RefreshGroupMemberList {
    private int type = 0;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
