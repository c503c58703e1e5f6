/*
 * Passes a click to onMultiClick only once 1000 ms have passed since the last accepted click.
 * Dropped clicks don't restart the wait, so clicks at 0, 600 and 1100 ms run the first and third.
 */
package com.garmetra.saybox.utils.ViewClickUtils;

import android.view.View;

/**
 * 防重复点击的点击监听：两次点击间隔不足MIN_CLICK_DELAY_TIME时忽略后一次
 */
public abstract class OnMultiClickListener implements View.OnClickListener {

    private static final int MIN_CLICK_DELAY_TIME = 1000;
    private long lastClickTime = 0;

    public abstract void onMultiClick(View v);

    @Override
    public void onClick(View v) {
        long curClickTime = System.currentTimeMillis();
        if (curClickTime - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            lastClickTime = curClickTime;
            onMultiClick(v);
        }
    }
}
