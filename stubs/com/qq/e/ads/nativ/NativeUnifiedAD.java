/*
 * Stand-in for the Tencent GDT ad SDK (com.qq.e), not served (vendor AAR).
 * A feed loader that never fills: every load reports "no ad" (onNoAD) on the main thread (and to the log, tag "ad").
 */
package com.qq.e.ads.nativ;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.os.Looper;

import com.qq.e.comm.util.AdError;

public class NativeUnifiedAD {
    private final NativeADUnifiedListener listener;

    public NativeUnifiedAD(Context context, String posId, NativeADUnifiedListener listener) {
        this.listener = listener;
    }

    public void setVastClassName(String className) {
    }

    public void loadData(int count) {
        Log.i("ad", "GDT feed: no ad");
        new Handler(Looper.getMainLooper()).post(() -> listener.onNoAD(new AdError(5004, "no ad")));
    }
}
