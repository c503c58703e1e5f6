package com.garmetra.saybox.event;

// A message was shared
public class ShareMsgSuccess {
    private int type = 0;

    public void setType(int type) {
        this.type = type;
    }
}
