/*
 * Stand-in for FingerprintRecognitionManager (com.wcz.fingerprintrecognitionmanager), not served
 * (JitPack only).
 * Builds a FingerManager (the type of FingerManager.build()); only the callback is kept.
 */
package com.wcz.fingerprintrecognitionmanager;

import android.app.Application;

import com.wcz.fingerprintrecognitionmanager.callback.SimpleFingerCallback;

public class FingerManagerBuilder {
    private SimpleFingerCallback callback;

    public FingerManagerBuilder setApplication(Application application) {
        return this;
    }

    public FingerManagerBuilder setTitle(String title) {
        return this;
    }

    public FingerManagerBuilder setDes(String des) {
        return this;
    }

    public FingerManagerBuilder setNegativeText(String text) {
        return this;
    }

    public FingerManagerBuilder setFingerCallback(SimpleFingerCallback callback) {
        this.callback = callback;
        return this;
    }

    public FingerManager create() {
        return new FingerManager(callback);
    }
}
