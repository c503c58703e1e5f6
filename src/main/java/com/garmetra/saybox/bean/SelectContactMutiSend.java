/*
 * A mutable contact entry for choosing recipients: user id, avatar, name, a string index,
 * createdAt kept as a string, and an int isSel flag. All six fields have getter and setter pairs.
 */
package com.garmetra.saybox.bean;

public class SelectContactMutiSend {

    private String userId;
    private String avatar;
    /**
     * Stored as a string, so comparing two values compares text, not numbers.
     */
    private String createdAt;
    private String index;
    private int isSel;
    private String name;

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

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public int getIsSel() {
        return isSel;
    }

    public void setIsSel(int isSel) {
        this.isSel = isSel;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
