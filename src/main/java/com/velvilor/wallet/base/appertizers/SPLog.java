/*
 * Each logging method writes under the one shared tag sTag, with the caller's tag and ": " put
 * before the message, so w("NET", "x") logs "NET: x" under "WALLET".
 */
package com.velvilor.wallet.base.appertizers;

import android.util.Log;

import com.velvilor.wallet.BuildConfig;

/**
 * Wallet log, silent unless switched on by config.
 */
public final class SPLog {
    private static boolean sEnable = BuildConfig.OPEN_LOG;
    private static String sTag = "WALLET";

    /**
     * Replaces both the switch and the shared tag for all later calls.
     */
    public static void config(boolean enable, String tag) {
        sEnable = enable;
        sTag = tag;
    }

    public static void v(String tag, String msg) {
        if (sEnable) {
            Log.v(sTag, tag + ": " + msg);
        }
    }

    public static void d(String msg) {
        d("", msg);
    }

    public static void d(String tag, String msg) {
        if (sEnable) {
            Log.d(sTag, tag + ": " + msg);
        }
    }

    public static void i(String tag, String msg) {
        if (sEnable) {
            Log.i(sTag, tag + ": " + msg);
        }
    }

    public static void w(String msg) {
        w("", msg);
    }

    public static void w(String tag, String msg) {
        if (sEnable) {
            Log.w(sTag, tag + ": " + msg);
        }
    }

    /**
     * Here tag is the whole message, and the throwable's stack trace follows it.
     */
    public static void w(String tag, Throwable tr) {
        if (sEnable) {
            Log.w(sTag, tag, tr);
        }
    }
}
