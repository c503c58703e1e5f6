/*
 * Stand-in for FingerprintRecognitionManager (com.wcz.fingerprintrecognitionmanager), not served
 * (JitPack only).
 * Would open the phone's fingerprint settings; there is no reader here, so nothing opens.
 */
package com.wcz.fingerprintrecognitionmanager.util;

import android.content.Context;

public class PhoneInfoCheck {
    public static PhoneInfoCheck getInstance(Context context, String brand) {
        return new PhoneInfoCheck();
    }

    public void startFingerprint() {
    }
}
