/*
 * Passes Qiniu progress to the message uploader as an integer percent.
 */
package com.garmetra.saybox.activity.ChatActivity;

import com.qiniu.android.storage.UpProgressHandler;

class QiniuUploadProgress implements UpProgressHandler {
    final QiniuTokenObserver outer;

    QiniuUploadProgress(final QiniuTokenObserver outer) {
        this.outer = outer;
    }

    @Override
    public void progress(String key, double percent) {
        // Truncated, so 0.999 gives 99 and 100 appears only at 1.0.
        outer.uploader.update((int) (percent * 100));
    }
}
