/*
 * Stand-in for com.luck.picture.lib.config.PictureConfig (PictureSelector 2.2.x; the served 2.7/3.x
 * releases have another API).
 */
package com.luck.picture.lib.config;

public final class PictureConfig {
    public static final int SINGLE = 1;
    public static final int MULTIPLE = 2;
    public static final int CHOOSE_REQUEST = 188;
}
