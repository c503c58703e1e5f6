package com.garmetra.saybox.event;

// Closes the join-group pages; type says which page reacts
public class AddGroupFinishPage {
    private int type = 0;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
