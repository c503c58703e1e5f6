/*
 * Stand-in for Shengpay analytics (com.shengpay.analytics), not served (vendor AAR).
 * Accepts tracking set-up and drops it: nothing is recorded or uploaded.
 */
package com.shengpay.analytics.api;

import android.app.Application;

public class SPTrackApi {
    public static void initTrack(Application application, SPTrackParam param) {
    }

    public static void injectTrackInfoProvider(SPTrackInfoProvider provider) {
    }

    public static void setTrackRangeJson(String json) {
    }

    public static void setTrackSessionId(String sessionId) {
    }

    public static void triggerTrackDataUpload() {
    }

    public interface SPTrackInfoProvider {
        String getUhid();

        String getMemberId();

        String getLongitude();

        String getLatitude();

        String getChannel();

        String getIMEI();

        String getIMSI();

        String getDhid();

        String getAndroidId();

        String getMacAddress();
    }
}
