/*
 * Stores downloaded images in a DiskLruCache under the app's internal cache directory, capped at
 * 50 MB, with one file per entry. Entries are keyed by SPImageLoaderHelper.hashKeyFromUrl of the
 * URL. The cache is opened only when usable space exceeds the cap; if it is not opened,
 * mDiskLruCache stays null and every read or write returns null or does nothing, leaving callers
 * to fetch from the network. Writes stream a download into an editor, then commit it on success or
 * abort it on failure.
 */
package com.velvilor.wallet.base.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.StatFs;

import com.jakewharton.disklrucache.DiskLruCache;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;

public class SPImageDiskLruCache {

    /**
     * 1024 × 1024 × 50 = 52,428,800 bytes, which fits in int arithmetic before widening to long.
     */
    private static final long DISK_CACHE_SIZE = 1024 * 1024 * 50;   // 50MB
    /**
     * Each entry holds a single value, matching the valueCount of 1 passed to open.
     */
    private static final int DISK_CACHE_INDEX = 0;
    private DiskLruCache mDiskLruCache;
    private boolean mIsDiskLruCacheCreated;

    public SPImageDiskLruCache(Context ctx) {
        // 初始化磁盘缓存
        File diskCacheDir = getDiskCacheDir(ctx, "WalletImageLoader");
        if (!diskCacheDir.exists()) {
            diskCacheDir.mkdirs();
        }
        // For example, with 40 MB free the cache is never opened and the created flag stays false.
        if (getUsableSpace(diskCacheDir) > DISK_CACHE_SIZE) {
            try {
                // The arguments are appVersion 1 and valueCount 1. DiskLruCache discards existing
                // entries when the stored app version differs.
                mDiskLruCache = DiskLruCache.open(diskCacheDir, 1, 1, DISK_CACHE_SIZE);
                // The flag is set only after open succeeds; after an IOException it keeps its
                // default, false.
                mIsDiskLruCacheCreated = true;
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            mIsDiskLruCacheCreated = false;
        }
    }

    /**
     * 从磁盘中读取Bitmap
     *
     * @param url
     * @param reqWidth
     * @param reqHeight
     * @return
     * @throws IOException
     */
    public Bitmap loadBitmapFromDiskCache(String url, int reqWidth, int reqHeight) throws IOException {
        if (mDiskLruCache == null) {
            return null;
        }
        Bitmap bitmap = null;
        String key = SPImageLoaderHelper.hashKeyFromUrl(url);
        DiskLruCache.Snapshot snapShot = mDiskLruCache.get(key);
        if (snapShot != null) {
            try {
                // The cast relies on snapshot streams being FileInputStream, which is needed for
                // getFD.
                FileInputStream fileInputStream = (FileInputStream) snapShot.getInputStream(DISK_CACHE_INDEX);
                // Downsampling happens only when both dimensions are positive; for example, 0 ×
                // 300 decodes at full size.
                if (reqWidth > 0 && reqHeight > 0) {
                    bitmap = SPBitmapUtil
                            .getSmallBitmap(fileInputStream.getFD(), reqWidth, reqHeight);
                } else {
                    bitmap = BitmapFactory.decodeFileDescriptor(fileInputStream.getFD());
                }
            } finally {
                // The snapshot is closed even if decoding throws, which releases its stream.
                snapShot.close();
            }
        }
        return bitmap;
    }

    /**
     * 保存Bitmap
     *
     * @param url
     * @throws IOException
     */
    public void downloadImageToDiskCache(String url) throws IOException {
        if (mDiskLruCache == null) {
            return;
        }
        String key = SPImageLoaderHelper.hashKeyFromUrl(url);
        // edit returns null while another edit on the same key is open, in which case nothing is
        // downloaded.
        DiskLruCache.Editor editor = mDiskLruCache.edit(key);
        if (editor != null) {
            OutputStream outputStream = editor.newOutputStream(DISK_CACHE_INDEX);
            // A failed download is aborted, so a partial file never becomes a readable entry.
            if (SPNetRequest.downloadUrlToStream(url, outputStream)) {
                editor.commit();
            } else {
                editor.abort();
            }
            // flush writes the cache journal so the commit or abort is recorded.
            mDiskLruCache.flush();
        }
    }

    /**
     * 读取字节byte[]
     *
     * @param url
     * @return
     */
    public byte[] loadBytesFromDiskCache(String url) {
        byte[] bytes = null;
        FileInputStream fileInputStream = null;
        if (mDiskLruCache == null) {
            return null;
        }
        String key = SPImageLoaderHelper.hashKeyFromUrl(url);
        try {
            DiskLruCache.Snapshot snapshot = mDiskLruCache.get(key);
            if (snapshot != null) {
                fileInputStream = (FileInputStream) snapshot.getInputStream(DISK_CACHE_INDEX);
                // For a file stream, available() is the remaining file length, so the array is
                // sized to the whole entry.
                bytes = new byte[fileInputStream.available()];
                fileInputStream.read(bytes);
            }
        } catch (IOException e) {
            // Read errors are logged rather than thrown, so callers test the result for null.
            e.printStackTrace();
        } finally {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bytes;
    }

    /**
     * 根据传入的uniqueName获取硬盘缓存的路径地址。
     */
    public File getDiskCacheDir(Context context, String uniqueName) {
        // Uses internal app storage, so the directory needs no storage permission.
        String cachePath = context.getCacheDir().getPath();
        return new File(cachePath + File.separator + uniqueName);
    }

    /**
     * 获取可用的磁盘空间大小
     *
     * @param dir
     * @return
     */
    private long getUsableSpace(File dir) {
        // Before GINGERBREAD, StatFs is used. The long cast comes before the multiply: 4096 ×
        // 1,000,000 would overflow int.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            return dir.getUsableSpace();
        }
        StatFs statFs = new StatFs(dir.getPath());
        return (long) statFs.getBlockSize() * statFs.getAvailableBlocks();
    }

    public DiskLruCache getDiskLruCache() {
        return mDiskLruCache;
    }

    /**
     * False both when free space was too small and when open threw.
     */
    public boolean isDiskLruCacheCreated() {
        return mIsDiskLruCacheCreated;
    }
}
