package com.garmetra.saybox.event;

// Removes the picture at posi from the post being written
public class DelFabuPicEvent {
    private int posi = 0;

    public int getPosi() {
        return posi;
    }

    public void setPosi(int posi) {
        this.posi = posi;
    }
}
