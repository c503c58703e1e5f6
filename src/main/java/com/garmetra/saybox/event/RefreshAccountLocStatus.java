package com.garmetra.saybox.event;

// App lock state changed; type 0 lock off, 1 gesture lock on
public class RefreshAccountLocStatus {
    private int type = 0;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
