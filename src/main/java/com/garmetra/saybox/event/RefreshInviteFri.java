/*
 * Carries one user from a search pick as an int type, an id, a name, a nickname and an avatar,
 * each with a getter and setter.
 */
package com.garmetra.saybox.event;

// A user was picked (type 1) or unpicked (0) on a search page
public class RefreshInviteFri {
    private int type = 0;
    /**
     * Only this id starts empty; the name, nickname and avatar start null, so a reader must check
     * them for null when only the id and type were set.
     */
    private String selUserId = "";
    private String selUserName;
    private String selUserNickName;
    private String selUserAvatar;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getSelUserId() {
        return selUserId;
    }

    public void setSelUserId(String selUserId) {
        this.selUserId = selUserId;
    }

    public String getSelUserName() {
        return selUserName;
    }

    public void setSelUserName(String selUserName) {
        this.selUserName = selUserName;
    }

    public String getSelUserNickName() {
        return selUserNickName;
    }

    public void setSelUserNickName(String selUserNickName) {
        this.selUserNickName = selUserNickName;
    }

    public String getSelUserAvatar() {
        return selUserAvatar;
    }

    public void setSelUserAvatar(String selUserAvatar) {
        this.selUserAvatar = selUserAvatar;
    }
}
