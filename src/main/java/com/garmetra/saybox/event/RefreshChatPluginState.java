package com.garmetra.saybox.event;

// Chat plugin panel state
public class RefreshChatPluginState {
    private int state = 0;

    public void setState(int state) {
        this.state = state;
    }
}
