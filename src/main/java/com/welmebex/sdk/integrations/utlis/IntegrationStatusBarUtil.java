/*
 * Colours the status bar through the window and does nothing below Android 5.0.
 */
package com.welmebex.sdk.integrations.utlis;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;

public class IntegrationStatusBarUtil {
    /**
     * Paints the status bar in the given colour (API 21+); lightStatusBar asks for dark icons
     * (API 23+).
     */
    public static void compat(Activity activity, int statusColor, boolean lightStatusBar) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        // setStatusBarColor takes effect only while the window draws the system bar background, so
        // this flag is set first.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().setStatusBarColor(statusColor);
        if (lightStatusBar && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = activity.getWindow().getDecorView();
            // The flag is ORed into the current visibility so other system UI flags stay; nothing
            // here clears it when lightStatusBar is false.
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}
