package com.garmetra.saybox.activity.ChatActivity;

import com.upyun.library.listener.UpProgressListener;

/**
 * Reports form-upload progress to RongIM as a whole percentage.
 */
class ChatActivity$49$1$3$1 implements UpProgressListener {
    ChatActivity$49$1$3$1(final ChatActivity$49$1$3 this$3) {
        this.this$3 = this$3;
    }

    @Override
    public void onRequestProgress(final long writeSize, final long totalSize) {
        // The float division keeps the fraction, for example 512 of 2048 bytes gives 25.
        this$3.mediaMessageUploader.update((int)(writeSize * 1.0F / totalSize * 100.0F));
    }

    final ChatActivity$49$1$3 this$3;
}
