package com.garmetra.saybox.event;

// Clears the say-hi unread count
public class ClearSayHiMsg {
    private int unreadNum = 0;

    public void setUnreadNum(int unreadNum) {
        this.unreadNum = unreadNum;
    }
}
