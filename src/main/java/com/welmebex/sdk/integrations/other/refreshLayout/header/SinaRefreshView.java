/*
 * A centred horizontal row holding an image and a fixed refreshing label; callers set the arrow
 * image and the label colour after construction.
 */
package com.welmebex.sdk.integrations.other.refreshLayout.header;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Refresh header: an arrow and a text line.
 */
public class SinaRefreshView extends LinearLayout {
    private final ImageView arrow;
    private final TextView text;

    public SinaRefreshView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        // 12 dp, used both as the row's top and bottom padding and as the gap between arrow and
        // text.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(0, padding, 0, padding);
        arrow = new ImageView(context);
        addView(arrow);
        text = new TextView(context);
        text.setText("正在刷新...");
        text.setPadding(padding, 0, 0, 0);
        addView(text);
    }

    /**
     * The arrow shows nothing until a resource is set here.
     */
    public void setArrowResource(int resId) {
        arrow.setImageResource(resId);
    }

    public void setTextColor(int color) {
        text.setTextColor(color);
    }
}
