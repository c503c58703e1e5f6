/*
 * Adds no behaviour to LuckPanLayout: the three constructors pass their arguments straight to the
 * parent, and the nested listener only extends the parent's, so turning and end callbacks all come
 * from the parent.
 */
package com.garmetra.saybox.ui.luckpan;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 签到抽奖的转盘容器：与LuckPanLayout相同的转动方式
 */
public class SingupLuckPanLayout extends LuckPanLayout {

    public interface AnimationEndListener extends LuckPanLayout.AnimationEndListener {
    }

    public SingupLuckPanLayout(Context context) {
        super(context);
    }

    public SingupLuckPanLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SingupLuckPanLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
