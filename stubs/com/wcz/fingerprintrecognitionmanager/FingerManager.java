/*
 * Stand-in for FingerprintRecognitionManager (com.wcz.fingerprintrecognitionmanager), not served
 * (JitPack only).
 * No fingerprint reader is available here: the device reports unsupported, so the app uses its
 * pattern lock; a started listener reports a failed match.
 */
package com.wcz.fingerprintrecognitionmanager;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.wcz.fingerprintrecognitionmanager.callback.SimpleFingerCallback;

public class FingerManager {
    private final SimpleFingerCallback callback;

    FingerManager(SimpleFingerCallback callback) {
        this.callback = callback;
    }

    public static SupportResult checkSupport(Context context) {
        return SupportResult.DEVICE_UNSUPPORTED;
    }

    public static FingerManagerBuilder build() {
        return new FingerManagerBuilder();
    }

    public static void updateFingerData(Context context) {
    }

    public void startListener(Activity activity) {
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(callback::onFailed);
        }
    }

    public enum SupportResult {
        DEVICE_UNSUPPORTED,
        SUPPORT_WITHOUT_KEYGUARD,
        SUPPORT_WITHOUT_DATA,
        SUPPORT
    }
}
