package com.garmetra.saybox.event;

// Hides or shows the conversation manage button
public class HideOrShowManageBtn {
    private int state = 0;

    public void setState(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }
}
