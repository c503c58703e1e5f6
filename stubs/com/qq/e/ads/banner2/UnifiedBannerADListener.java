/*
 * Stand-in for the Tencent GDT ad SDK (com.qq.e), not served (vendor AAR).
 * Banner callbacks; never called, since the banner is never loaded.
 */
package com.qq.e.ads.banner2;

import com.qq.e.comm.util.AdError;

public interface UnifiedBannerADListener {
    void onNoAD(AdError adError);

    void onADReceive();

    void onADExposure();

    void onADClosed();

    void onADClicked();

    void onADLeftApplication();
}
