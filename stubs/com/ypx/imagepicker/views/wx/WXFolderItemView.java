/*
 * Stand-in for com.ypx.imagepicker.views.wx.WXFolderItemView (YImagePicker, not served): the
 * default folder row, whose dot marks the folder shown.
 */
package com.ypx.imagepicker.views.wx;

import android.content.Context;

import com.ypx.imagepicker.views.base.PickerFolderItemView;

public class WXFolderItemView extends PickerFolderItemView {

    public WXFolderItemView(Context context) {
        super(context);
    }

    public void setIndicatorColor(int color) {
        indicator.setTextColor(color);
    }
}
