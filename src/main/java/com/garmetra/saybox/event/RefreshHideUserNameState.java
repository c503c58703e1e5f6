package com.garmetra.saybox.event;

// Hide my id switch; state 1 hides
public class RefreshHideUserNameState {
    private int state = 0;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
