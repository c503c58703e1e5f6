/*
 * Runs on the thread pool to fetch GIF bytes. It tries the disk cache first, then downloads into
 * the disk cache and reads the entry back, then falls back to a direct network fetch. The bytes
 * are delivered twice: as message code 2 wrapping an SPImageTaskResult to the handler, when one
 * was given, and to the callback through a main-looper post. The bytes may be null in both
 * deliveries.
 */
package com.velvilor.wallet.base.imageloader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.velvilor.wallet.base.appertizers.SPLog;
import com.velvilor.wallet.bizbase.ui.gif.SPGifImageView;

import java.io.IOException;

public final class SPLoadGifTask extends SPBaseLoadTask {

    private SPGifImageView mGifImageView;

    public SPLoadGifTask(Context context, Handler handler, String uri, SPGifImageView gifImageView, int errorId, SPEasyImageLoader.IImageCallback callback) {
        super(context, uri, handler, errorId, callback);
        mGifImageView = gifImageView;
    }

    /**
     * Used for getImage: there is no handler, view or error id, so only the callback receives the
     * bytes.
     */
    public SPLoadGifTask(Context context, String uri, SPEasyImageLoader.IImageCallback callback) {
        super(context, uri, null, 0, callback);
    }

    @Override
    public void run() {
        final byte[] bytes = loadGifBytes(mUri);
        if (mMainHandler != null) {
            SPImageTaskResult imageTaskResult = new SPImageTaskResult(mGifImageView, mUri, bytes, mErrorResId);
            // The result goes to the shared handler as the message's obj.
            mMainHandler.obtainMessage(2, imageTaskResult).sendToTarget();
        }

        if (mImageCallback != null) {
            // A new main-looper Handler lets the callback run on the UI thread even when no
            // handler was supplied.
            Handler lastHandler = new Handler(Looper.getMainLooper());
            lastHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mImageCallback != null) {
                        mImageCallback.onImageResponse(bytes);
                    }
                }
            });
        }
    }

    private byte[] loadGifBytes(String url) {
        byte[] bytes = null;
        try {
            bytes = SPEasyImageLoader.getImageDiskLruCache(mContext).loadBytesFromDiskCache(url);
            // A disk miss triggers a download into the cache, after which the entry is read back.
            if (bytes == null) {
                bytes = loadBytesFromHttp(url);
                if (bytes != null) {
                    SPLog.d("IMAGE_LOADER",
                            "从网络下载并保存到本地并从中读取bytes成功");
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Reached when the disk cache is not open, the download or read failed, or an IOException
        // was caught. This last fetch bypasses the cache and may also return null.
        if (bytes == null) {
            bytes = SPNetRequest.downloadBytesFromUrl(url);
            SPLog.d("IMAGE_LOADER", "sd卡满了，直接从网络获取");
        }
        return bytes;
    }

    private byte[] loadBytesFromHttp(String url) throws IOException {
        SPEasyImageLoader.getImageDiskLruCache(mContext).downloadImageToDiskCache(url);
        return SPEasyImageLoader.getImageDiskLruCache(mContext).loadBytesFromDiskCache(url);
    }
}
