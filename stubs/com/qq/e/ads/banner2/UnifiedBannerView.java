/*
 * Stand-in for the Tencent GDT ad SDK (com.qq.e), not served (vendor AAR).
 * An empty banner view; it shows nothing.
 */
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.widget.FrameLayout;

public class UnifiedBannerView extends FrameLayout {
    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
        super(activity);
    }

    public void destroy() {
    }
}
