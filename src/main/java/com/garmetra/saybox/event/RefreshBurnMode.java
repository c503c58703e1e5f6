package com.garmetra.saybox.event;

// Burn-after-reading time of the chat, in seconds
public class RefreshBurnMode {
    private int burnTime = 0;

    public void setBurnTime(int burnTime) {
        this.burnTime = burnTime;
    }
}
