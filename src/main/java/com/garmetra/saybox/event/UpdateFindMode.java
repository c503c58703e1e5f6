/*
 * Carries an int mode that reads as 2 until setMode changes it.
 */
package com.garmetra.saybox.event;

//修改模式
public class UpdateFindMode {

    private int mode = 2;

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }
}
