package com.garmetra.saybox.event;

// Hides (type 0) or shows the status bar of the web page
public class HideStatusBarEvent {
    private int type = 0;

    public int getType() {
        return type;
    }
}
