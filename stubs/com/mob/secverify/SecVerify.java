/*
 * Stand-in for MobTech SecVerify one-tap login (com.mob.secverify), not served (MobTech repository only).
 * One-tap login is unavailable here: preVerify and verify both report failure on the main
 * thread, so the app falls back to its own phone login. No login page is ever opened.
 */
package com.mob.secverify;

import android.os.Handler;
import android.os.Looper;

import com.mob.secverify.datatype.UiSettings;
import com.mob.secverify.exception.VerifyException;

public class SecVerify {
    public static void preVerify(final OperationCallback<Void> callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onFailure(new VerifyException("one-tap login not available")));
    }

    public static void verify(final VerifyCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onFailure(new VerifyException("one-tap login not available")));
    }

    public static void setTimeOut(int millis) {
    }

    public static void autoFinishOAuthPage(boolean auto) {
    }

    public static void finishOAuthPage() {
    }

    public static void setUiSettings(UiSettings settings) {
    }

    public static void OtherOAuthPageCallBack(OAuthPageEventCallback callback) {
    }
}
