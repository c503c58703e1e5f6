/*
 * Stand-in for the ZJ ad SDK (com.zj.zjsdk), not served (vendor AAR).
 * Novel reader callbacks; this stand-in only ever calls onZjAdError.
 */
package com.zj.zjsdk.ad;

import android.view.View;

public interface ZjNovelTraceListener {
    void onZjAdLoad(View view);

    void onZjAdError(ZjAdError error);

    void onFeedShow(long time);

    void onFeedQuit(long time);

    void onAdImpression();

    void onAdClick();

    void onReadTime(long time);

    void enterReader(ZjNovelAd.NovelInfo info);

    void quitReader(ZjNovelAd.NovelInfo info);

    void feedDuration(float duration);
}
