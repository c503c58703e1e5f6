/*
 * Carries one load result from a worker thread to the UI handler: the target view, its URI, an
 * error resource id, and either a decoded bitmap or raw GIF bytes.
 */
package com.velvilor.wallet.base.imageloader;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * 存储图片下载任务返回的imageView和bitmap，用于传给UI Handler
 */
public class SPImageTaskResult {

    public Bitmap bitmap;
    public int errorResId;
    public byte[] gifBytes;
    public String uri;
    public ImageView imageView;

    /**
     * Each constructor sets only one of bitmap and gifBytes; the other stays null. A literal null
     * third argument is ambiguous between them and needs a cast.
     */
    public SPImageTaskResult(ImageView imageView, String uri, Bitmap bitmap, int errorResId) {
        this.imageView = imageView;
        this.uri = uri;
        this.bitmap = bitmap;
        this.errorResId = errorResId;
    }

    public SPImageTaskResult(ImageView imageView, String uri, byte[] gifBytes, int errorResId) {
        this.imageView = imageView;
        this.uri = uri;
        this.gifBytes = gifBytes;
        this.errorResId = errorResId;
    }
}
