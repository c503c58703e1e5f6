package com.garmetra.saybox.event;

// Hides (0) or shows (1) the message multi-select actions
public class MoreClickActionHideOrShow {
    private int type = 0;

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
