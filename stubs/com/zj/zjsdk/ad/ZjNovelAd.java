/*
 * Stand-in for the ZJ ad SDK (com.zj.zjsdk), not served (vendor AAR).
 * A novel reader ad that never loads: the load reports "no ad" on the main thread.
 */
package com.zj.zjsdk.ad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class ZjNovelAd {
    private final ZjNovelTraceListener listener;

    public ZjNovelAd(Activity activity, String posId, ZjNovelTraceListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> listener.onZjAdError(new ZjAdError(-1, "no ad")));
    }

    public static class NovelInfo {
    }
}
