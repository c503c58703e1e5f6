/*
 * Stand-in for the ZJ ad SDK (com.zj.zjsdk), not served (vendor AAR).
 * A short-video feed that never loads: the load reports "no ad" on the main thread.
 */
package com.zj.zjsdk.ad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class ZjContentVideo {
    private final LoadListener listener;

    public ZjContentVideo(String posId, LoadListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> listener.onZjAdLoadError(new ZjAdError(-1, "no ad")));
    }

    public interface LoadListener {
        void onZjAdLoadSuccess(ContentVideoAd ad);

        void onZjAdLoadError(ZjAdError error);
    }

    public interface ContentVideoAd {
        void setInteractionListener(InteractionListener listener);

        void showAd(Activity activity, int containerId);
    }

    public interface InteractionListener {
        void onPageEnter();

        void onPageLeave();

        void onVideoStart(ContentItem item);

        void onVideoPaused(ContentItem item);

        void onVideoResume(ContentItem item);

        void onVideoCompleted(ContentItem item);

        void onVideoError(ContentItem item, int what, int extra);

        void onZjAdShowError(ZjAdError error);
    }

    public static class ContentItem {
    }
}
