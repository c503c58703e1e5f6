/*
 * Shows short toasts; call it from a thread with a Looper, usually main.
 */
package com.welmebex.sdk.integrations.utlis;

import android.content.Context;
import android.widget.Toast;

public class IntegrationToastUtil {
    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
