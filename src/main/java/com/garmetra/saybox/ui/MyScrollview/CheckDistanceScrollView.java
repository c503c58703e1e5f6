/*
 * Reports every scroll offset change to at most one ScrollViewNewListener, after ScrollView has
 * handled it. A later setScrollViewListener call replaces the earlier listener, and null stops the
 * reports.
 */
package com.garmetra.saybox.ui.MyScrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.garmetra.saybox.listener.ScrollViewNewListener;

/**
 * 可以监听滚动位置的ScrollView（用户主页用它按滚动距离切换标题栏）
 */
public class CheckDistanceScrollView extends ScrollView {

    private ScrollViewNewListener scrollViewListener;

    public CheckDistanceScrollView(Context context) {
        super(context);
    }

    public CheckDistanceScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CheckDistanceScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setScrollViewListener(ScrollViewNewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        if (scrollViewListener != null) {
            // Passes the view with new and old offsets, so a listener can get direction and
            // distance from y - oldy.
            scrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
        }
    }
}
