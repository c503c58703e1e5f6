/*
 * Carries three int settings, each with its own getter and setter.
 */
package com.garmetra.saybox.event;

// Red packet setting changed; -1 means unchanged
public class RefreshRedPackSetting {
    /**
     * Each of the three starts at -1 rather than 0, so a reader can tell a setting that was never
     * set from one set to 0.
     */
    private int redMsgOpen = -1;
    private int redAmountOpen = -1;
    private int prohibitNormalSend = -1;

    public int getRedMsgOpen() {
        return redMsgOpen;
    }

    public void setRedMsgOpen(int redMsgOpen) {
        this.redMsgOpen = redMsgOpen;
    }

    public int getRedAmountOpen() {
        return redAmountOpen;
    }

    public void setRedAmountOpen(int redAmountOpen) {
        this.redAmountOpen = redAmountOpen;
    }

    public int getProhibitNormalSend() {
        return prohibitNormalSend;
    }

    public void setProhibitNormalSend(int prohibitNormalSend) {
        this.prohibitNormalSend = prohibitNormalSend;
    }
}
