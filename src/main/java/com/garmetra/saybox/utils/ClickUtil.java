/*
 * Filters repeated clicks across the whole app using one shared record of the last accepted view
 * id and its time.
 */
package com.garmetra.saybox.utils;

import android.view.View;

/**
 * 防止重复点击
 */
public class ClickUtil {

    private static final long MIN_CLICK_DELAY_TIME = 1000;
    private static long lastClickTime = 0;
    private static int lastViewId = View.NO_ID;

    /**
     * 同一控件在间隔内的再次点击返回false
     */
    public static boolean singleClick(View view) {
        long now = System.currentTimeMillis();
        int id = view == null ? View.NO_ID : view.getId();
        // Only a repeat on the same id within 1000 ms is refused, and a refused click does not
        // move the timestamp, so taps on view A at 0, 500 and 1100 ms give true, false, true. A
        // click on a different id always passes and becomes the new reference, and null views
        // count as View.NO_ID.
        if (id == lastViewId && now - lastClickTime < MIN_CLICK_DELAY_TIME) {
            return false;
        }
        lastViewId = id;
        lastClickTime = now;
        return true;
    }
}
