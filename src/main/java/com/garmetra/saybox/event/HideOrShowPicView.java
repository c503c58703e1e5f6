package com.garmetra.saybox.event;

// Hides (type 0) or shows the picture bars
public class HideOrShowPicView {
    private int type = 0;

    public int getType() {
        return type;
    }
}
