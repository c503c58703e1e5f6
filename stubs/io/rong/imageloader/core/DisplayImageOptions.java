// Stand-in for the image loader bundled in RongCloud IMKit, io.rong.imageloader (not served: vendor SDK).
// What to show while an image loads or when it is missing; caching is Glide's.
package io.rong.imageloader.core;

import io.rong.imageloader.core.display.FadeInBitmapDisplayer;

public class DisplayImageOptions {
    final int emptyRes;
    final int failRes;
    final int loadingRes;

    private DisplayImageOptions(Builder b) {
        emptyRes = b.emptyRes;
        failRes = b.failRes;
        loadingRes = b.loadingRes;
    }

    public static class Builder {
        private int emptyRes;
        private int failRes;
        private int loadingRes;

        public Builder showImageForEmptyUri(int resId) {
            emptyRes = resId;
            return this;
        }

        public Builder showImageOnFail(int resId) {
            failRes = resId;
            return this;
        }

        public Builder showImageOnLoading(int resId) {
            loadingRes = resId;
            return this;
        }

        public Builder displayer(FadeInBitmapDisplayer displayer) {
            return this;
        }

        public Builder cacheInMemory(boolean cache) {
            return this;
        }

        public Builder cacheOnDisk(boolean cache) {
            return this;
        }

        public DisplayImageOptions build() {
            return new DisplayImageOptions(this);
        }
    }
}
