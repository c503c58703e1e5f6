package com.garmetra.saybox.event;

// Pay password step done; type says which step
public class FinishSetPwdPage {
    private int type = 0;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
