/*
 * Turns UpYun byte progress into a whole percent for the RongIM uploader: 300 of 1200 bytes gives
 * 0.25 × 100, cast to 25.
 */
package com.garmetra.saybox.activity.ChatActivity;

import com.upyun.library.listener.UpProgressListener;

class PrivateVideoUpyunProgress implements UpProgressListener {
    PrivateVideoUpyunProgress(final PrivateVideoUpyunParamsObserver outer) {
        this.outer = outer;
    }

    @Override
    public void onRequestProgress(final long writeSize, final long totalSize) {
        // When totalSize and writeSize are both 0, the float division gives NaN, and the cast
        // turns it into 0.
        outer.mediaMessageUploader.update((int)(writeSize * 1.0F / totalSize * 100.0F));
    }

    final PrivateVideoUpyunParamsObserver outer;
}
