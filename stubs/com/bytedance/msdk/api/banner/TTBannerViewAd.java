/*
 * Stand-in for the GroMore mediation ad SDK (com.bytedance.msdk), not served (vendor AAR).
 * A banner that never fills: every load reports "no ad" on the main thread (and to the log, tag "ad").
 */
package com.bytedance.msdk.api.banner;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;
import android.os.Looper;
import android.view.View;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.AdSlot;

import java.util.Collections;
import java.util.List;

public class TTBannerViewAd {
    private final String adUnitId;

    public TTBannerViewAd(Activity activity, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setRefreshTime(int seconds) {
    }

    public void setAllowShowCloseBtn(boolean allow) {
    }

    public void setTTAdBannerListener(TTAdBannerListener listener) {
    }

    public void loadAd(AdSlot adSlot, final TTAdBannerLoadCallBack callback) {
        Log.i("ad", "GroMore banner " + adUnitId + ": no ad");
        new Handler(Looper.getMainLooper()).post(() -> callback.onAdFailedToLoad(new AdError(20005, "no ad")));
    }

    public View getBannerView() {
        return null;
    }

    public String getAdNetworkPlatformId() {
        return "";
    }

    public String getAdNetworkRitId() {
        return "";
    }

    public String getPreEcpm() {
        return "";
    }

    public List<Object> getAdLoadInfoList() {
        return Collections.emptyList();
    }

    public void destroy() {
    }
}
