/*
 * Callback receiving an ObservableScrollView's new and previous x and y scroll positions.
 */
package com.garmetra.saybox.listener;

import com.garmetra.saybox.ui.MyScrollview.ObservableScrollView;

public interface ScrollViewListener {
    void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy);
}
