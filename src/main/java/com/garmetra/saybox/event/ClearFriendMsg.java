package com.garmetra.saybox.event;

// Clears the friend request unread count
public class ClearFriendMsg {
    private int unreadNum = 0;

    public void setUnreadNum(int unreadNum) {
        this.unreadNum = unreadNum;
    }
}
