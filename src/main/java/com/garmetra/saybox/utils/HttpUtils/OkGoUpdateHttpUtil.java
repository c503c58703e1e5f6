package com.garmetra.saybox.utils.HttpUtils;

import android.os.Handler;
import android.os.Looper;

import com.vector.update_app.HttpManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 版本更新的下载实现：把安装包下载到path/fileName，进度与结果回到主线程
 */
public class OkGoUpdateHttpUtil implements HttpManager {

    private final OkHttpClient client = new OkHttpClient();
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void download(String url, String path, String fileName, final FileCallback callback) {
        final File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        final File target = new File(dir, fileName);
        client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                final String error = e.toString();
                handler.post(() -> callback.onError(error));
            }

            @Override
            public void onResponse(Call call, Response response) {
                ResponseBody body = response.body();
                if (!response.isSuccessful() || body == null) {
                    final String error = "download failed: " + response.code();
                    response.close();
                    handler.post(() -> callback.onError(error));
                    return;
                }
                final long total = body.contentLength();
                try (InputStream in = body.byteStream(); FileOutputStream out = new FileOutputStream(target)) {
                    byte[] buf = new byte[8192];
                    long done = 0;
                    int n;
                    while ((n = in.read(buf)) != -1) {
                        out.write(buf, 0, n);
                        done += n;
                        if (total > 0) {
                            final float progress = done * 1.0f / total;
                            handler.post(() -> callback.onProgress(progress, total));
                        }
                    }
                    out.flush();
                    handler.post(() -> callback.onResponse(target));
                } catch (IOException e) {
                    final String error = e.toString();
                    handler.post(() -> callback.onError(error));
                } finally {
                    response.close();
                }
            }
        });
    }
}
