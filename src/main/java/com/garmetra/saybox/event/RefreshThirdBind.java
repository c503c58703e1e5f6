package com.garmetra.saybox.event;

// Third party account bound; type is the platform
public class RefreshThirdBind {
    private int type = 0;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
