package com.velvilor.wallet.bizbase.helper;

import com.velvilor.wallet.BuildConfig;

/**
 * Which host this SDK build is made for, by its sdk flavor; this build is "OUT", for hosts
 * other than the LX and WiFi apps and the SDK's demo.
 */
public final class SPHostAppHelper {

    public static boolean isDemoApp() {
        return "DEMO".equals(BuildConfig.FLAVOR_sdk_flavor);
    }

    public static boolean isLX() {
        return "LX".equals(BuildConfig.FLAVOR_sdk_flavor);
    }

    public static boolean isWiFiFast() {
        return "WIFI".equals(BuildConfig.FLAVOR_sdk_flavor);
    }
}
