/*
 * Stand-in for the GroMore mediation ad SDK (com.bytedance.msdk), not served (vendor AAR).
 * Banner load result; this stand-in only ever calls onAdFailedToLoad.
 */
package com.bytedance.msdk.api.banner;

import com.bytedance.msdk.api.AdError;

public interface TTAdBannerLoadCallBack {
    void onAdFailedToLoad(AdError adError);

    void onAdLoaded();
}
