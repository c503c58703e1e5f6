/*
 * Stand-in for the ZJ ad SDK (com.zj.zjsdk), not served (vendor AAR).
 * A rewarded video that never fills: the load reports "no ad" on the main thread (and to the log, tag "ad"), so nothing is
 * shown and no reward is granted.
 */
package com.zj.zjsdk.ad;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;
import android.os.Looper;

public class ZjRewardVideoAd {
    private final ZjRewardVideoAdListener listener;

    public ZjRewardVideoAd(Activity activity, String posId, ZjRewardVideoAdListener listener) {
        this.listener = listener;
    }

    public void setUserId(String userId) {
    }

    public void loadAd() {
        Log.i("ad", "ZJ reward video: no ad");
        new Handler(Looper.getMainLooper()).post(() -> listener.onZjAdError(new ZjAdError(-1, "no ad")));
    }

    public void showAD() {
    }
}
