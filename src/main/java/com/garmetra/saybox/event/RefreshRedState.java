/*
 * Pairs a red packet id string, starting empty, with an int state starting at 0; both have a
 * getter and setter.
 */
package com.garmetra.saybox.event;

// State of the red packet redPacketId
public class RefreshRedState {
    private String redPacketId = "";
    private int state = 0;

    public String getRedPacketId() {
        return redPacketId;
    }

    public void setRedPacketId(String redPacketId) {
        this.redPacketId = redPacketId;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
