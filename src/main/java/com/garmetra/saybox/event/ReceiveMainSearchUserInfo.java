/*
 * Carries one pick from a search as an int type, an id and an avatar string, each with a getter
 * and setter.
 */
package com.garmetra.saybox.event;

// A user or group (type 1 selects) picked on the search page
public class ReceiveMainSearchUserInfo {
    /**
     * Starts at 0, so a reader sees 0 unless setType was called; userId and avatar start null.
     */
    private int type = 0;
    private String userId;
    private String avatar;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
