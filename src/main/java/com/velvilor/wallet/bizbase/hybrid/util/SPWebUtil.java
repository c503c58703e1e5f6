/*
 * Hands a link to whatever app on the device handles viewing it.
 */
package com.velvilor.wallet.bizbase.hybrid.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.velvilor.wallet.base.appertizers.SPLog;

public final class SPWebUtil {
    /**
     * Opens the page in the device's browser.
     */
    public static void startLocalBrowser(Activity activity, String url) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            // With no such app the link is not opened; the failure is only logged.
            SPLog.w("Exception", e);
        }
    }
}
