/*
 * Loads images by URI into ImageViews or into callbacks. bindBitmap checks the in-memory LRU cache
 * and shows a hit at once; on a miss it queues an SPLoadBitmapTask on the shared thread pool. GIF
 * URIs go through SPLoadGifTask, which reads the disk cache and network. Background results reach
 * the UI through the shared SPImageTaskHandler, and the target view is tagged with its URI before
 * any load starts. The caches, pool and handler are static fields set by the private constructor.
 */
package com.velvilor.wallet.base.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import com.velvilor.wallet.bizbase.ui.gif.SPGifImageView;

import java.util.Locale;
import java.util.concurrent.ThreadPoolExecutor;

public class SPEasyImageLoader {
    private Context mContext;
    private static ThreadPoolExecutor THREAD_POOL_EXECUTOR;
    private static volatile SPEasyImageLoader instance;
    private static SPImageDiskLruCache imageDiskLruCache;
    private static SPImageLruCache imageLruCache;
    private static SPImageTaskHandler mMainHandler;

    public interface IImageCallback {
        void onImageResponse(Object object);
    }

    /**
     * Only the first caller's context is used; later calls return the same instance and ignore
     * their argument.
     */
    public static SPEasyImageLoader getInstance(Context context) {
        if (instance == null) {
            synchronized (SPEasyImageLoader.class) {
                if (instance == null) {
                    instance = new SPEasyImageLoader(context);
                }
            }
        }
        return instance;
    }

    private SPEasyImageLoader(Context context) {
        mContext = context.getApplicationContext();
        THREAD_POOL_EXECUTOR = SPImageThreadPoolExecutor.getInstance();
        imageLruCache = new SPImageLruCache();
        imageDiskLruCache = new SPImageDiskLruCache(context);
        mMainHandler = new SPImageTaskHandler();
    }

    /**
     * 显示网络图片
     *
     * @param uri
     * @param imageView
     */
    public void bindImageToView(final String uri, ImageView imageView) {
        // A zero placeholder or error id means none is shown.
        bindImageToView(uri, imageView, 0, 0);
    }

    /**
     * 显示网络图片
     *
     * @param uri
     * @param imageView
     * @param placeholderId
     * @param errorId
     */
    public void bindImageToView(final String uri, final ImageView imageView, final int placeholderId, final int errorId) {
        if (TextUtils.isEmpty(uri)) {
            return;
        }
        // Lowercasing makes "a.GIF" match. GIF handling needs both a URI ending in "gif" and an
        // SPGifImageView; a GIF URI bound to a plain ImageView is decoded as a bitmap.
        if (uri.toLowerCase(Locale.ROOT).endsWith("gif") && imageView instanceof SPGifImageView) {
            bindGif(uri, (SPGifImageView) imageView, placeholderId, errorId, null);
        } else {
            // Width and height 0 are passed as the requested size.
            bindBitmap(uri, imageView, 0, 0, placeholderId, errorId, null);
        }
    }

    /**
     * 显示网络图片
     *
     * @param uri
     * @param imageView
     * @param placeholderId
     * @param errorId
     * @param callback
     */
    public void bindImageToView(final String uri, final ImageView imageView, final int placeholderId, final int errorId, IImageCallback callback) {
        if (TextUtils.isEmpty(uri)) {
            return;
        }

        if (uri.toLowerCase(Locale.ROOT).endsWith("gif") && imageView instanceof SPGifImageView) {
            bindGif(uri, (SPGifImageView) imageView, placeholderId, errorId, callback);
        } else {
            bindBitmap(uri, imageView, 0, 0, placeholderId, errorId, callback);
        }
    }

    /**
     * 显示Bitmap
     *
     * @param uri
     * @param imageView
     */
    public void bindBitmap(String uri, ImageView imageView) {
        bindBitmap(uri, imageView, 0, 0, 0, 0, null);
    }

    /**
     * 显示Bitmap
     *
     * @param uri
     * @param imageView
     * @param placeholderId
     * @param errorId
     */
    public void bindBitmap(String uri, ImageView imageView, final int placeholderId, final int errorId) {
        bindBitmap(uri, imageView, 0, 0, placeholderId, errorId, null);
    }

    /**
     * 显示Bitmap
     *
     * @param uri
     * @param imageView
     * @param width
     * @param height
     * @param placeholderId
     * @param errorId
     * @param callback
     */
    public void bindBitmap(String uri, ImageView imageView, final int width, final int height, final int placeholderId, final int errorId, IImageCallback callback) {
        // The placeholder is set before the empty-URI check, so a view bound to an empty URI still
        // shows it.
        if (placeholderId != 0) {
            imageView.setImageResource(placeholderId);
        }
        if (TextUtils.isEmpty(uri)) {
            return;
        }

        // The tag records which URI the view was last bound to.
        imageView.setTag(uri);
        Bitmap bitmap = imageLruCache.loadBitmapFromMemCache(uri);
        // On a memory hit the bitmap and the callback are both delivered synchronously on the
        // calling thread.
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);

            if (callback != null) {
                callback.onImageResponse(bitmap);
            }
        } else {
            SPLoadBitmapTask task = new SPLoadBitmapTask(mContext, mMainHandler, imageView, uri, width, height, errorId, callback);
            THREAD_POOL_EXECUTOR.execute(task);
        }
    }

    /**
     * There is no memory-cache lookup here, so every GIF bind queues a task.
     */
    public void bindGif(String uri, final SPGifImageView gifImageView, final int placeholderId, final int errorId, IImageCallback callback) {
        if (placeholderId != 0) {
            gifImageView.setImageResource(placeholderId);
        }
        if (TextUtils.isEmpty(uri)) {
            return;
        }
        gifImageView.setTag(uri);
        SPLoadGifTask task = new SPLoadGifTask(mContext, mMainHandler, uri, gifImageView, errorId, callback);
        THREAD_POOL_EXECUTOR.execute(task);
    }

    /**
     * 通过uri获取一张图片
     *
     * @param uri
     * @param callback
     */
    public void getImage(final String uri, final IImageCallback callback) {
        // Unlike bindImageToView there is no empty check. Any URI ending in "gif" takes the GIF
        // path, since there is no view type to test.
        if (uri.toLowerCase(Locale.ROOT).endsWith("gif")) {
            SPLoadGifTask task = new SPLoadGifTask(mContext, uri, callback);
            THREAD_POOL_EXECUTOR.execute(task);
        } else {
            final Bitmap bitmap = imageLruCache.loadBitmapFromMemCache(uri);
            if (bitmap != null) {
                // The hit is posted to the main looper, so this callback always runs on the main
                // thread. In bindBitmap a hit is delivered on the caller's thread instead.
                Handler mainHandler = new Handler(Looper.getMainLooper());
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onImageResponse(bitmap);
                    }
                });
            } else {
                SPLoadBitmapTask task = new SPLoadBitmapTask(mContext, uri, 0, 0, callback);
                THREAD_POOL_EXECUTOR.execute(task);
            }
        }
    }

    /**
     * Lazily creates the cache if the loader has not been constructed yet. A later constructor
     * call replaces it with a new cache.
     */
    public static SPImageLruCache getImageLruCache() {
        if (imageLruCache == null) {
            imageLruCache = new SPImageLruCache();
        }
        return imageLruCache;
    }

    public static SPImageDiskLruCache getImageDiskLruCache(Context ctx) {
        if (imageDiskLruCache == null) {
            imageDiskLruCache = new SPImageDiskLruCache(ctx);
        }
        return imageDiskLruCache;
    }
}
