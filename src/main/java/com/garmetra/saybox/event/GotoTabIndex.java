package com.garmetra.saybox.event;

// Switches the main page to tab posi
public class GotoTabIndex {
    private int posi = 0;

    public void setPosi(int posi) {
        this.posi = posi;
    }

    public int getPosi() {
        return posi;
    }
}
