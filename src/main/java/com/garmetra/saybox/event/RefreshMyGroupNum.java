/*
 * Holds one int count that starts at 0 and accepts any value.
 */
package com.garmetra.saybox.event;

// Number of my groups
public class RefreshMyGroupNum {
    private int num = 0;

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
