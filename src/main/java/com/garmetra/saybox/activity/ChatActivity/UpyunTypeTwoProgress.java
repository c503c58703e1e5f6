/*
 * Logs Upyun upload progress and forwards it to the message uploader as an integer percent.
 */
package com.garmetra.saybox.activity.ChatActivity;

import com.garmetra.saybox.utils.LogUtils.LogUtil;
import com.upyun.library.listener.UpProgressListener;

class UpyunTypeTwoProgress implements UpProgressListener {
    final UpyunTypeTwoObserver outer;

    UpyunTypeTwoProgress(final UpyunTypeTwoObserver outer) {
        this.outer = outer;
    }
    @Override
    public void onRequestProgress(final long bytesWrite, final long contentLength) {
        LogUtil.showLog("图片视频路径10：" + bytesWrite + "  contentLength:" + contentLength);
        // Float math keeps 300 of 1200 bytes from dividing to 0 and gives 25; a zero contentLength
        // casts NaN to 0 or Infinity to Integer.MAX_VALUE.
        outer.uploader.update((int) (1.0f * bytesWrite / contentLength * 100));
    }
}
