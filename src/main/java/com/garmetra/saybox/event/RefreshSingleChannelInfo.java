/*
 * Carries one edited channel as an int id, a title and an extra string, each with a getter and
 * setter.
 */
package com.garmetra.saybox.event;

// A channel was edited
public class RefreshSingleChannelInfo {
    /**
     * Starts at 0 while both strings start empty, so an event with no setter calls still returns
     * non-null values.
     */
    private int channelId = 0;
    private String channelTitle = "";
    private String channelExtra = "";

    public int getChannelId() {
        return channelId;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public String getChannelTitle() {
        return channelTitle;
    }

    public void setChannelTitle(String channelTitle) {
        this.channelTitle = channelTitle;
    }

    public String getChannelExtra() {
        return channelExtra;
    }

    public void setChannelExtra(String channelExtra) {
        this.channelExtra = channelExtra;
    }
}
