// Stand-in for RongCloud IMLib's io.rong.imlib.common.DeviceUtils (not served: vendor SDK with native code).
package io.rong.imlib.common;

import android.content.Context;
import android.provider.Settings;

public class DeviceUtils {

    /** The device's ANDROID_ID, or an empty string when the system has none. */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
