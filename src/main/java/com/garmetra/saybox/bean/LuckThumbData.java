/*
 * Pairs a picture String and an int posi with a Bitmap that can be set later. All three fields
 * have setters.
 */
package com.garmetra.saybox.bean;

import android.graphics.Bitmap;

public class LuckThumbData {

    /**
     * The transient modifier keeps the Bitmap out of Java serialization. A serialized copy carries
     * only picture and posi, so the bitmap must be set again afterwards.
     */
    private transient Bitmap bitmap;
    private String picture;
    private int posi;

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public int getPosi() {
        return posi;
    }

    public void setPosi(int posi) {
        this.posi = posi;
    }
}
