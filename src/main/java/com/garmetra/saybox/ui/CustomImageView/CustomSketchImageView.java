/*
 * Only the (Context, AttributeSet) constructor used for layout inflation; all drawing and zooming
 * come from SketchImageView.
 */
package com.garmetra.saybox.ui.CustomImageView;

import android.content.Context;
import android.util.AttributeSet;

import me.panpf.sketch.SketchImageView;

/**
 * 图片预览用的可缩放图片控件
 */
public class CustomSketchImageView extends SketchImageView {

    public CustomSketchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
