/*
 * Gives a handler on the main thread's looper, used to post results there, and tells whether the
 * caller is that thread.
 */
package com.velvilor.wallet.base.util;

import android.os.Handler;
import android.os.Looper;

public final class SPAsyncUtil {
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    public static Handler getMainHandler() {
        return sMainHandler;
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
