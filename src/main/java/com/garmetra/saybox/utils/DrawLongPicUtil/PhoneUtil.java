/*
 * These helpers give the screen size in pixels and convert dp to px with the display density.
 */
package com.garmetra.saybox.utils.DrawLongPicUtil;

import android.content.Context;

/**
 * 屏幕尺寸
 */
public class PhoneUtil {

    public static int getPhoneWid(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getPhoneHei(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds to the nearest pixel: 6dp at density 2.75 gives 16.5
        // + 0.5 = 17.
        return (int) (dpValue * scale + 0.5f);
    }
}
