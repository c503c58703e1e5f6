/*
 * Forwards Qiniu upload progress to the message uploader as a whole percentage.
 */
package com.garmetra.saybox.activity.ChatActivity;

import com.qiniu.android.storage.UpProgressHandler;

class CapturePhotoQiniuUploadProgress implements UpProgressHandler {
    final CapturePhotoQiniuTokenObserver outer;

    CapturePhotoQiniuUploadProgress(final CapturePhotoQiniuTokenObserver outer) {
        this.outer = outer;
    }

    @Override
    public void progress(String key, double percent) {
        // Truncates rather than rounds: 0.375 becomes 37.
        outer.uploader.update((int) (percent * 100));
    }
}
