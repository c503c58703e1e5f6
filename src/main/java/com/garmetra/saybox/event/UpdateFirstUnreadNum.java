/*
 * Carries an unread count that starts at 0, and the setter accepts any int without range checks.
 */
package com.garmetra.saybox.event;

//更新主界面未读数
public class UpdateFirstUnreadNum {

    private int unreadNum = 0;

    public int getUnreadNum() {
        return unreadNum;
    }

    public void setUnreadNum(int unreadNum) {
        this.unreadNum = unreadNum;
    }
}
