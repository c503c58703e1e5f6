package com.garmetra.saybox.event;

// Profile field changed: 0 avatar, 1 nickname, 2 sex, 3 address, 4 id, 5 signature
public class EditUpdateInfo {
    private int type = 0;
    private String content = "";

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
