/*
 * Stand-in for the OpenSet ad SDK (com.kc.openset), not served (vendor AAR).
 * A rewarded video that never fills: the load reports "no ad" on the main thread (and to the log, tag "ad"), so nothing is
 * shown and no reward is granted.
 */
package com.kc.openset;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;
import android.os.Looper;

public class OSETRewardVideo {
    public void load(Activity activity, String posId, final OSETVideoListener listener) {
        Log.i("ad", "OpenSet reward video " + posId + ": no ad");
        new Handler(Looper.getMainLooper()).post(() -> listener.onError("-1", "no ad"));
    }

    public void showRewardAd(Activity activity) {
    }
}
