/*
 * Stand-in for com.luck.picture.lib.config.PictureMimeType (PictureSelector 2.2.x; the served
 * 2.7/3.x releases have another API).
 */
package com.luck.picture.lib.config;

public final class PictureMimeType {
    public static final String PNG = ".png";

    public static int ofImage() {
        return 1;
    }
}
