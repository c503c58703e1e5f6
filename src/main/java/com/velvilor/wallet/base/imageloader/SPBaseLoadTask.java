/*
 * Holds the state shared by the image-loading Runnables: the URI, an error resource id, an
 * optional main-thread Handler and an optional result callback.
 */
package com.velvilor.wallet.base.imageloader;

import android.content.Context;
import android.os.Handler;

public abstract class SPBaseLoadTask implements Runnable {
    protected Handler mMainHandler;
    protected Context mContext;
    protected String mUri;
    protected int mErrorResId;
    protected SPEasyImageLoader.IImageCallback mImageCallback;

    protected SPBaseLoadTask(Context context, String uri, Handler handler, int errorResId, SPEasyImageLoader.IImageCallback imageCallback) {
        mErrorResId = errorResId;
        mUri = uri;
        mMainHandler = handler;
        // Only the application context is kept, so a queued task does not hold on to an Activity.
        mContext = context.getApplicationContext();
        mImageCallback = imageCallback;
    }
}
