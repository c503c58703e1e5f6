/*
 * Mutable picture record with a path, a type string, a width and a height, filled through setters.
 */
package com.garmetra.saybox.bean;

public class PicInfoFabu {

    /**
     * Primitive ints, so an unset size reads as 0; callers dividing width by height must guard
     * against that.
     */
    private int height;
    private String path;
    private String type;
    private int width;

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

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

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
