package com.garmetra.saybox.bean;

public class LuckThumbData {

    private String bitmap;
    private String picture;
    private String posi;

    public String getBitmap() {
        return bitmap;
    }

    public String getPicture() {
        return picture;
    }

    public String getPosi() {
        return posi;
    }
}
