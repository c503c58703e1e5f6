package com.garmetra.saybox.event;

// The nice id now in use
public class RefreshNiceId {
    private String niceId = "";

    public String getNiceId() {
        return niceId;
    }

    public void setNiceId(String niceId) {
        this.niceId = niceId;
    }
}
