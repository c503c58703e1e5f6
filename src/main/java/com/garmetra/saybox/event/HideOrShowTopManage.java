package com.garmetra.saybox.event;

// Hides or shows the top manage bar of the conversation list
public class HideOrShowTopManage {
    private int state = 0;

    public void setState(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }
}
