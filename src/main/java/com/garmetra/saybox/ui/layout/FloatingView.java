/*
 * FrameLayout that attaches itself to its Activity's content view with show() and detaches with
 * dismiss(). Both can be called repeatedly: show does nothing while attached, and dismiss does
 * nothing while detached.
 */
package com.garmetra.saybox.ui.layout;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 通话页面缩小后的悬浮窗：显示在当前页面内容的右上角，dismiss时移除
 */
public class FloatingView extends FrameLayout {

    public FloatingView(Context context) {
        super(context);
    }

    public void show() {
        // Needs an Activity context to find the content view; with any other context, show does
        // nothing.
        if (getParent() != null || !(getContext() instanceof Activity)) {
            return;
        }
        ViewGroup content = ((Activity) getContext()).findViewById(android.R.id.content);
        if (content instanceof FrameLayout) {
            content.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        } else if (content != null) {
            // Content that is not a FrameLayout gets the parent's default params, so the top-right
            // placement applies only in a FrameLayout.
            content.addView(this);
        }
    }

    public void dismiss() {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
