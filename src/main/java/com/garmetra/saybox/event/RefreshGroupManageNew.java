package com.garmetra.saybox.event;

// Group switch changed: 0 qr code, 1 member save, 2 mute all
public class RefreshGroupManageNew {
    private int type = 0;
    private int isChecked = 0;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getIsChecked() {
        return isChecked;
    }

    public void setIsChecked(int isChecked) {
        this.isChecked = isChecked;
    }
}
