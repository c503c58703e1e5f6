/*
 * Stand-in for Shengpay analytics (com.shengpay.analytics), not served (vendor AAR).
 * Click tracking; dropped.
 */
package com.shengpay.analytics.api.auto;

import android.view.View;

public class SPAutoTrackApi {
    public static void trackViewOnClick(View view) {
    }
}
