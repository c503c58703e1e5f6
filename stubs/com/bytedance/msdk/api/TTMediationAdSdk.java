/*
 * Stand-in for the GroMore mediation ad SDK (com.bytedance.msdk), not served (vendor AAR).
 * The config counts as loaded (there is none to fetch), so the app goes straight to its ad
 * loads, and each of those reports "no ad".
 */
package com.bytedance.msdk.api;

import android.content.Context;

public class TTMediationAdSdk {
    public static boolean configLoadSuccess() {
        return true;
    }

    public static void registerConfigCallback(TTSettingConfigCallback callback) {
    }

    public static void unregisterConfigCallback(TTSettingConfigCallback callback) {
    }

    public static void requestPermissionIfNecessary(Context context) {
    }
}
