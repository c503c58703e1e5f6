package com.garmetra.saybox.event;

// Blacklist state; 0 removed
public class updateBlackState {
    private int state = 0;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
