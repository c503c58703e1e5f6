/*
 * Stand-in for com.upyun.library.listener.UpCompleteListener (UpYun Android SDK, not served).
 */
package com.upyun.library.listener;

import okhttp3.Response;

public interface UpCompleteListener {
    void onComplete(boolean isSuccess, Response response, Exception error);
}
