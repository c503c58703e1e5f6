/*
 * Stand-in for com.ypx.imagepicker.bean.selectconfig.CropConfig (YImagePicker, not served): how a
 * picked image is cropped. Fields are read by the picker screen.
 */
package com.ypx.imagepicker.bean.selectconfig;

public class CropConfig {
    public static final int STYLE_FILL = 1;
    public static final int STYLE_GAP = 2;

    /** Width and height of the crop ratio; 0 keeps the whole image. */
    public int cropRatioX;
    public int cropRatioY;
    public int cropStyle = STYLE_FILL;
    public int cropGapBackgroundColor;
    public int cropRectMargin;
    public boolean circle;

    public void setCircle(boolean circle) {
        this.circle = circle;
    }
}
