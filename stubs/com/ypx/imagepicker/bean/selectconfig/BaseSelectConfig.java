/*
 * Stand-in for com.ypx.imagepicker.bean.selectconfig.BaseSelectConfig (YImagePicker, not served):
 * the settings of one pick. Fields are read by the picker screen.
 */
package com.ypx.imagepicker.bean.selectconfig;

import com.ypx.imagepicker.bean.MimeType;

import java.util.Set;

public class BaseSelectConfig extends CropConfig {
    public static final int MODE_SINGLE = 0;
    public static final int MODE_MULTI = 1;

    public Set<MimeType> mimeTypes = MimeType.ofAll();
    public int maxCount = 9;
    public int columnCount = 4;
    public boolean showCamera;
    public int selectMode = MODE_MULTI;
    public boolean videoSinglePick = true;
    public boolean crop;
}
