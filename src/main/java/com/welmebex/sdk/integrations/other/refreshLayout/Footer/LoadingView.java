/*
 * Centres a default ProgressBar, sized at 32 dp square, inside a FrameLayout.
 */
package com.welmebex.sdk.integrations.other.refreshLayout.Footer;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Load-more footer: a small spinner.
 */
public class LoadingView extends FrameLayout {
    public LoadingView(Context context) {
        super(context);
        // The size is converted to pixels with the screen density: at density 3.0 it is 96 px, and
        // the cast truncates fractions.
        int size = (int) (32 * getResources().getDisplayMetrics().density);
        addView(new ProgressBar(context), new LayoutParams(size, size, Gravity.CENTER));
    }
}
