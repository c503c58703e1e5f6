/*
 * getProxyUrl names each URL's cache file by the MD5 of the URL and answers with the local path
 * only once that file exists; otherwise it starts cache() and returns the URL unchanged. The
 * loading set, locked on itself, allows one download per URL at a time, and the application
 * context kept by getProxy fixes the cache directory.
 */
package com.garmetra.saybox.utils.VideoCacheUtils;

import android.content.Context;

import com.garmetra.saybox.utils.CommonUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.HashSet;
import java.util.Set;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 视频缓存：播放过的网络视频下载到缓存目录，再次播放时使用本地文件
 */
public class ProxyVideoCacheManager {

    private static ProxyVideoCacheManager sharedProxy;

    private final File cacheDir;
    private final OkHttpClient client = new OkHttpClient();
    private final Set<String> loading = new HashSet<>();

    private ProxyVideoCacheManager(Context context) {
        cacheDir = new File(context.getCacheDir(), "video-cache");
    }

    /**
     * Synchronized, so concurrent first calls still create one instance; contexts passed on later
     * calls are ignored.
     */
    public static synchronized ProxyVideoCacheManager getProxy(Context context) {
        if (sharedProxy == null) {
            sharedProxy = new ProxyVideoCacheManager(context.getApplicationContext());
        }
        return sharedProxy;
    }

    /**
     * 已缓存时返回本地文件地址；否则返回原地址，同时在后台缓存
     */
    public String getProxyUrl(String url) {
        File file = new File(cacheDir, CommonUtils.md5(url) + ".mp4");
        if (file.exists()) {
            return file.getAbsolutePath();
        }
        cache(url, file);
        return url;
    }

    private void cache(final String url, final File file) {
        synchronized (loading) {
            if (!loading.add(url)) {
                return;
            }
        }
        new Thread(() -> {
            // Data goes to a .download file that is renamed only when complete, so getProxyUrl
            // never sees a partial video; an exception deletes the temp file.
            File temp = new File(file.getPath() + ".download");
            try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
                if (response.isSuccessful() && response.body() != null) {
                    cacheDir.mkdirs();
                    try (InputStream in = response.body().byteStream(); FileOutputStream out = new FileOutputStream(temp)) {
                        byte[] buf = new byte[8192];
                        int n;
                        while ((n = in.read(buf)) != -1) {
                            out.write(buf, 0, n);
                        }
                    }
                    temp.renameTo(file);
                }
            } catch (Exception e) {
                temp.delete();
            } finally {
                // Runs after success, failure or an unsuccessful response, so a later getProxyUrl
                // can try the same URL again.
                synchronized (loading) {
                    loading.remove(url);
                }
            }
        }).start();
    }
}
