/*
 * Mutable pair of a picture path and its type string, filled through setters; both stay null until
 * set.
 */
package com.garmetra.saybox.bean;

public class PicInfo {

    private String path;
    private String type;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
