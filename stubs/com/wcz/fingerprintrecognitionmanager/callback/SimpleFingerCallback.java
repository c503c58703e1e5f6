/*
 * Stand-in for FingerprintRecognitionManager (com.wcz.fingerprintrecognitionmanager), not served
 * (JitPack only).
 * Result of a fingerprint check.
 */
package com.wcz.fingerprintrecognitionmanager.callback;

public abstract class SimpleFingerCallback {
    public abstract void onSucceed();

    public abstract void onFailed();

    public abstract void onChange();
}
