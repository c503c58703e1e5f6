/*
 * Holds one int state starting at 0, set and read through accessors.
 */
package com.garmetra.saybox.event;

// Location state at start
public class RefreshSplashLoc {
    private int state = 0;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
