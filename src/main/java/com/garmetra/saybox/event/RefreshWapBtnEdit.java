package com.garmetra.saybox.event;

// Button name and picture of the share page
public class RefreshWapBtnEdit {
    private String name = "";
    private String path = "";

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
