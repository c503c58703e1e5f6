/*
 * Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk), not served (vendor AAR).
 * Creates ad loaders (the type of TTAdSdk.getAdManager()); asks for no permission.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {
    public TTAdNative createAdNative(Context context) {
        return new TTAdNative();
    }

    public void requestPermissionIfNecessary(Context context) {
    }
}
