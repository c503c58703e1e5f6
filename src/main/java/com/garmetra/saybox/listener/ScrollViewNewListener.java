/*
 * The same callback shape, for a CheckDistanceScrollView's new and previous positions.
 */
package com.garmetra.saybox.listener;

import com.garmetra.saybox.ui.MyScrollview.CheckDistanceScrollView;

public interface ScrollViewNewListener {
    void onScrollChanged(CheckDistanceScrollView scrollView, int x, int y, int oldx, int oldy);
}
