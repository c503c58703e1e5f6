/*
 * Detects whether an HTTP proxy is configured, using the JVM proxy system properties on Ice Cream
 * Sandwich and later and android.net.Proxy before that.
 */
package com.garmetra.saybox.utils.NetUtils;

import android.content.Context;
import android.net.Proxy;
import android.os.Build;
import android.text.TextUtils;

public class NetUtils {

    public static boolean isWifiProxy(Context context) {
        final boolean IS_ICS_OR_LATER = Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
        String proxyAddress;
        int proxyPort;
        if (IS_ICS_OR_LATER) {
            proxyAddress = System.getProperty("http.proxyHost");
            String portStr = System.getProperty("http.proxyPort");
            // A missing port becomes -1; a non-numeric value throws NumberFormatException.
            proxyPort = Integer.parseInt((portStr != null ? portStr : "-1"));
        } else {
            proxyAddress = Proxy.getHost(context);
            proxyPort = Proxy.getPort(context);
        }
        // A host with no port property yields false.
        return (!TextUtils.isEmpty(proxyAddress)) && (proxyPort != -1);
    }



}
