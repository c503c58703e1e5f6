/*
 * Stand-in for the GroMore mediation ad SDK (com.bytedance.msdk), not served (vendor AAR).
 * A feed loader that never fills: every load reports "no ad" on the main thread (and to the log, tag "ad").
 */
package com.bytedance.msdk.api.nativeAd;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.os.Looper;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.AdSlot;

import java.util.Collections;
import java.util.List;

public class TTUnifiedNativeAd {
    private final String adUnitId;

    public TTUnifiedNativeAd(Context context, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdSlot adSlot, final TTNativeAdLoadCallback callback) {
        Log.i("ad", "GroMore feed " + adUnitId + ": no ad");
        new Handler(Looper.getMainLooper()).post(() -> callback.onAdLoadedFial(new AdError(20005, "no ad")));
    }

    public List<Object> getAdLoadInfoList() {
        return Collections.emptyList();
    }
}
