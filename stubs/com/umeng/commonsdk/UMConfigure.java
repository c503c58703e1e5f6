// Stand-in for Umeng's UMConfigure (analytics). Served as com.umeng.umsdk:common 9.8.9, but its
// obfuscated classes fail bytecode verification when Robolectric loads them ("Expected stackmap
// frame"), which stops the app's start. Analytics is not rebuilt: nothing is set up or sent.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    private UMConfigure() {
    }

    public static void setLogEnabled(boolean enabled) {
    }

    public static void preInit(Context context, String appKey, String channel) {
    }

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
    }
}
