/*
 * Stand-in for com.upyun.library.listener.UpProgressListener (UpYun Android SDK, not served).
 */
package com.upyun.library.listener;

public interface UpProgressListener {
    void onRequestProgress(long bytesWrite, long contentLength);
}
