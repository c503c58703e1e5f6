/*
 * Stand-in for Android_CN_OAID (com.github.gzuliyujiang.oaid), not served (JitPack only).
 * Nothing to register: no device id is collected.
 */
package com.github.gzuliyujiang.oaid;

import android.app.Application;

public class DeviceIdentifier {
    public static void register(Application application) {
    }
}
