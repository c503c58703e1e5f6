package com.garmetra.saybox.event;

// Closes the share pages; type is passed on to ShareMsgSuccess
public class FinishShareUser {
    private int type = 0;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
