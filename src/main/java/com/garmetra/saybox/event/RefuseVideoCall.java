package com.garmetra.saybox.event;

// The other side ended the call: 1 hung up, 2 not answered
public class RefuseVideoCall {
    private String sendUserId;
    private int type = 0;

    public void setSendUserId(String sendUserId) {
        this.sendUserId = sendUserId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
