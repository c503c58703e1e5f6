package com.garmetra.saybox.activity.ChatActivity;

import com.qiniu.android.storage.UpProgressHandler;

class QiniuUploadProgress2 implements UpProgressHandler {
    final QiniuTokenObserver2 outer;

    QiniuUploadProgress2(final QiniuTokenObserver2 outer) {
        this.outer = outer;
    }

    @Override
    public void progress(String key, double percent) {
        // Converts a fraction to a percent, so 0.75 becomes 75. The cast truncates.
        outer.uploader.update((int) (percent * 100));
    }
}
