/*
 * Mutable contact row with avatar, index, names, number, time, user id and two int flags, filled
 * and read through setters and getters.
 */
package com.garmetra.saybox.bean;

public class Contact {

    private String avatar;
    /**
     * The index string is held as given; no sorting or grouping happens in this class.
     */
    private String index;
    /**
     * isSel is an int, not a boolean, so marking a contact means setting a code through setIsSel.
     */
    private int isSel;
    private int isShow;
    private String name;
    private String nickname;
    /**
     * num and time are strings, so any numeric or date handling needs a parse first.
     */
    private String num;
    private String time;
    private String userId;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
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

    public void setIsShow(int isShow) {
        this.isShow = isShow;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
