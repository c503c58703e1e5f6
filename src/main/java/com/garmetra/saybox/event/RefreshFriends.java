/*
 * Carries an int type with a user id and a nickname, each exposed through a getter and setter.
 */
package com.garmetra.saybox.event;

// Friend list changed; type 0 reloads, else renames userId
public class RefreshFriends {
    /**
     * Starts at 0; userId and nickname start empty, so a reader gets empty strings when only the
     * type was set.
     */
    private int type = 0;
    private String userId = "";
    private String nickname = "";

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

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
