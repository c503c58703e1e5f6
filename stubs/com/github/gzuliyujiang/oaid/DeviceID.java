/*
 * Stand-in for Android_CN_OAID (com.github.gzuliyujiang.oaid), not served (JitPack only).
 * No OAID provider is present, so the device counts as unsupported and the app uses its own
 * fallback.
 */
package com.github.gzuliyujiang.oaid;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class DeviceID {
    public static boolean supportedOAID(Context context) {
        return false;
    }

    public static void getOAID(Context context, final IGetter getter) {
        new Handler(Looper.getMainLooper()).post(() -> getter.onOAIDGetError(new UnsupportedOperationException("OAID not supported")));
    }
}
