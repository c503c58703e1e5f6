/*
 * Stand-in for Huawei AppGallery Connect config (com.huawei.agconnect), not served (Huawei's own
 * repository). There is no agconnect-services.json, so every key reads as null.
 */
package com.huawei.agconnect.config;

import android.content.Context;

public class AGConnectServicesConfig {
    public static AGConnectServicesConfig fromContext(Context context) {
        return new AGConnectServicesConfig();
    }

    public String getString(String key) {
        return null;
    }
}
