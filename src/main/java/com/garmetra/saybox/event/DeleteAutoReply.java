package com.garmetra.saybox.event;

// Removes the auto-reply at posi from the list
public class DeleteAutoReply {
    private int posi = 0;

    public int getPosi() {
        return posi;
    }

    public void setPosi(int posi) {
        this.posi = posi;
    }
}
