package com.garmetra.saybox.bean;

public class SelectContactMutiSend {

    private String avatar;
    private String createdAt;
    private String index;
    private int isSel;
    private String name;

    public String getAvatar() {
        return avatar;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getIndex() {
        return index;
    }

    public int getIsSel() {
        return isSel;
    }

    public String getName() {
        return name;
    }
}
