/*
 * Stand-in for com.kproduce.roundcorners.RoundTextView (RoundCorners, not served): a TextView. The
 * layouts set no corner radius, so the corners stay square.
 */
package com.kproduce.roundcorners;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class RoundTextView extends TextView {

    public RoundTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
