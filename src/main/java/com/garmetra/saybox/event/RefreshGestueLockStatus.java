package com.garmetra.saybox.event;

// Gesture lock state; type 1 is set
public class RefreshGestueLockStatus {
    private int type = 0;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
