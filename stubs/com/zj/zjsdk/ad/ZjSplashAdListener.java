/*
 * Stand-in for the ZJ ad SDK (com.zj.zjsdk), not served (vendor AAR).
 * Splash callbacks; this stand-in only ever calls onZjAdError.
 */
package com.zj.zjsdk.ad;

public interface ZjSplashAdListener {
    void onZjAdLoaded();

    void onZjAdLoadTimeOut();

    void onZjAdShow();

    void onZjAdClicked();

    void onZjAdTickOver();

    void onZjAdDismissed();

    void onZjAdError(ZjAdError error);
}
