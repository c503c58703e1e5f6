/*
 * Offers showLog as the debug logging call; its body is empty.
 */
package com.garmetra.saybox.utils.LogUtils;

public class LogUtil {
    // 调试用
    private static final String TAG = "33";

    public static void showLog(String msg) {
    }
}
