/*
 * Shows messages through one static Toast built on the application context, so the field never
 * holds an Activity. Each call cancels the previous toast first, and a null context shows nothing.
 */
package com.garmetra.saybox.utils.ToastUtils;

import android.content.Context;
import android.widget.Toast;

/**
 * 广告下载状态提示
 */
public class TToast {

    private static Toast sToast;

    public static void show(Context context, String msg) {
        show(context, msg, Toast.LENGTH_SHORT);
    }

    /**
     * 复用同一个Toast，新提示替换旧提示
     */
    public static void show(Context context, String msg, int duration) {
        if (context == null) {
            return;
        }
        if (sToast != null) {
            sToast.cancel();
        }
        sToast = Toast.makeText(context.getApplicationContext(), msg, duration);
        sToast.show();
    }
}
