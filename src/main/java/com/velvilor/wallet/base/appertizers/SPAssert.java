package com.velvilor.wallet.base.appertizers;

import com.velvilor.wallet.BuildConfig;

/**
 * Wallet assertions: a failed one throws while enabled and is only logged otherwise.
 */
public final class SPAssert {
    private static boolean sEnable = BuildConfig.DEBUG;

    public static void setEnable(boolean enable) {
        sEnable = enable;
    }

    public static void assertTrue(String message, boolean condition) {
        if (condition) {
            return;
        }
        if (sEnable) {
            throw new AssertionError(message);
        }
        SPLog.w("ASSERT", message);
    }
}
