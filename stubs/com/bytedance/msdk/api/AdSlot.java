/*
 * Stand-in for the GroMore mediation ad SDK (com.bytedance.msdk), not served (vendor AAR).
 * Request settings; the builder takes them and nothing reads them, since no ad is ever served.
 */
package com.bytedance.msdk.api;

import android.widget.FrameLayout;

import java.util.Map;

/**
 * Every Builder setter here drops its argument and build returns an empty AdSlot, whereas the
 * SDK's builder keeps these request settings.
 */
public class AdSlot {

    public static class Builder {
        public Builder setAdStyleType(int type) {
            return this;
        }

        public Builder setBannerSize(int size) {
            return this;
        }

        public Builder setImageAdSize(int width, int height) {
            return this;
        }

        public Builder setAdCount(int count) {
            return this;
        }

        public Builder setTTVideoOption(TTVideoOption option) {
            return this;
        }

        public Builder setAdmobNativeAdOptions(AdmobNativeAdOptions options) {
            return this;
        }

        public Builder setGdtNativeAdLogoParams(FrameLayout.LayoutParams params) {
            return this;
        }

        public Builder setRewardName(String name) {
            return this;
        }

        public Builder setRewardAmount(int amount) {
            return this;
        }

        public Builder setUserID(String userId) {
            return this;
        }

        public Builder setCustomData(Map<String, String> data) {
            return this;
        }

        public Builder setOrientation(int orientation) {
            return this;
        }

        public AdSlot build() {
            return new AdSlot();
        }
    }
}
