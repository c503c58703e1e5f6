/*
 * Stand-in for com.kproduce.roundcorners.RoundButton (RoundCorners, not served): a Button. The
 * layouts set no corner radius, so the corners stay square.
 */
package com.kproduce.roundcorners;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class RoundButton extends Button {

    public RoundButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
