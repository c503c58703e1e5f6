package com.garmetra.saybox.event;

// Bottom title of an experience record tab
public class RefreshExpRecBottonTit {
    private int type = 0;
    private String content = "";

    public int getType() {
        return type;
    }

    public String getContent() {
        return content;
    }
}
