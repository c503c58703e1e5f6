package com.garmetra.saybox.event;

// My reply to a greeting
public class RefreshNearbyReply {
    private String content = "";

    public String getContent() {
        return content;
    }
}
