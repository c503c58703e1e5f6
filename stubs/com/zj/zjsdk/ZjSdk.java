/*
 * Stand-in for the ZJ ad SDK (com.zj.zjsdk), not served (vendor AAR).
 * Start-up reports that the SDK is not available (there is no ad network to reach).
 */
package com.zj.zjsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class ZjSdk {
    public static void init(Context context, String appId, String userId, final ZjSdkInitListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.initFail(-1, "not available"));
    }

    public interface ZjSdkInitListener {
        void initSuccess();

        void initFail(int code, String msg);
    }
}
