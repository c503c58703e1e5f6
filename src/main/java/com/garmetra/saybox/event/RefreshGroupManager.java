package com.garmetra.saybox.event;

// Admins changed; addNum is the number just added
public class RefreshGroupManager {
    private int addNum = 0;

    public int getAddNum() {
        return addNum;
    }

    public void setAddNum(int addNum) {
        this.addNum = addNum;
    }
}
