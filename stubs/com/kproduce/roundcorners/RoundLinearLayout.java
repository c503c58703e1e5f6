/*
 * Stand-in for com.kproduce.roundcorners.RoundLinearLayout (RoundCorners, not served): a LinearLayout. The
 * layouts set no corner radius, so the corners stay square.
 */
package com.kproduce.roundcorners;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class RoundLinearLayout extends LinearLayout {

    public RoundLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
