/*
 * Stand-in for com.kproduce.roundcorners.RoundRelativeLayout (RoundCorners, not served): a RelativeLayout. The
 * layouts set no corner radius, so the corners stay square.
 */
package com.kproduce.roundcorners;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class RoundRelativeLayout extends RelativeLayout {

    public RoundRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
