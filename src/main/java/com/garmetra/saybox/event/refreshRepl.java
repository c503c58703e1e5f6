package com.garmetra.saybox.event;

// Reply text of a friend request
public class refreshRepl {
    private String content = "";

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
