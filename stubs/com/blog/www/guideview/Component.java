/*
 * Stand-in for com.blog.www.guideview.Component (GuideView, not served): a view shown by a guide
 * next to its target. Anchor and fit position take the library's values (e.g. anchor 4, fit 48).
 */
package com.blog.www.guideview;

import android.view.LayoutInflater;
import android.view.View;

public interface Component {
    View getView(LayoutInflater inflater);

    int getAnchor();

    int getFitPosition();

    int getXOffset();

    int getYOffset();
}
