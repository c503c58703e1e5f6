package com.garmetra.saybox.event;

// A new text auto-reply was written
public class AddTxtReply {
    private String content;
    private int type = 0;

    public void setContent(String content) {
        this.content = content;
    }

    public void setType(int type) {
        this.type = type;
    }
}
