/*
 * Stand-in for the OpenSet ad SDK (com.kc.openset), not served (vendor AAR).
 * Video content that never loads: the request reports "no ad" on the main thread (and to the log, tag "ad").
 */
package com.kc.openset;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.kc.openset.listener.OSETVideoContentFragmentListener;

public class OSETVideoContent {
    private static final OSETVideoContent INSTANCE = new OSETVideoContent();

    public static OSETVideoContent getInstance() {
        return INSTANCE;
    }

    public void showVideoContentForFragment(Activity activity, String posId, final OSETVideoContentFragmentListener listener) {
        Log.i("ad", "OpenSet video content " + posId + ": no ad");
        new Handler(Looper.getMainLooper()).post(() -> listener.onError("-1", "no ad"));
    }

    public void destroy() {
    }
}
