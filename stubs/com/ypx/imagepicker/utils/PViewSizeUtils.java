/*
 * Stand-in for com.ypx.imagepicker.utils.PViewSizeUtils (YImagePicker, not served).
 */
package com.ypx.imagepicker.utils;

import android.content.Context;

public class PViewSizeUtils {

    public static int dp(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
