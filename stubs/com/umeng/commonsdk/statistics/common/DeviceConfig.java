// Stand-in for Umeng's DeviceConfig (see com/umeng/commonsdk/UMConfigure.java for why): the
// device id is Android's own id; the MAC address is not readable, as on current Android.
package com.umeng.commonsdk.statistics.common;

import android.content.Context;
import android.provider.Settings;

public class DeviceConfig {

    private DeviceConfig() {
    }

    public static String getDeviceIdForGeneral(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getMac(Context context) {
        return "";
    }
}
