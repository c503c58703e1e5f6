/*
 * Carries one edited group field as an int type, a content string and a latitude and longitude
 * pair, each with a getter and setter.
 */
package com.garmetra.saybox.event;

// Edited group field: 0 location, 1 tags, 2 intro
public class RefreshGroupEditInfo {
    private int type = 0;
    private String content = "";
    /**
     * Both coordinates default to 0, so the values alone cannot tell an unset position from the
     * point at 0, 0.
     */
    private double attachLat = 0;
    private double attachLng = 0;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public double getAttachLat() {
        return attachLat;
    }

    public void setAttachLat(double attachLat) {
        this.attachLat = attachLat;
    }

    public double getAttachLng() {
        return attachLng;
    }

    public void setAttachLng(double attachLng) {
        this.attachLng = attachLng;
    }
}
