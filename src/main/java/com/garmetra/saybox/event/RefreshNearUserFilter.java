package com.garmetra.saybox.event;

// Sex filter of the nearby list
public class RefreshNearUserFilter {
    private int sex = 0;

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }
}
