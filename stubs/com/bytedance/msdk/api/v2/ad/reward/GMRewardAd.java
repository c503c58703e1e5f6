/*
 * Stand-in for the GroMore mediation ad SDK (com.bytedance.msdk), not served (vendor AAR).
 * A rewarded ad that is never ready, so nothing is shown and no reward is granted.
 */
package com.bytedance.msdk.api.v2.ad.reward;

import android.app.Activity;

public class GMRewardAd {
    public boolean isReady() {
        return false;
    }

    public void setRewardAdListener(GMRewardedAdListener listener) {
    }

    public void showRewardAd(Activity activity) {
    }

    public void destroy() {
    }
}
