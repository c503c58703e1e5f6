/*
 * Stand-in for the GroMore mediation ad SDK (com.bytedance.msdk), not served (vendor AAR).
 * Banner interaction callbacks; never called, since no banner is ever shown.
 */
package com.bytedance.msdk.api.banner;

import com.bytedance.msdk.api.AdError;

public interface TTAdBannerListener {
    void onAdOpened();

    void onAdLeftApplication();

    void onAdClosed();

    void onAdClicked();

    void onAdShow();

    void onAdShowFail(AdError adError);
}
