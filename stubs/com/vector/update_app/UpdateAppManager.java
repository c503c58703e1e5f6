/*
 * Stand-in for com.vector.update_app.UpdateAppManager (update_app, not served). download() fetches
 * the package through the bean's HttpManager into the target path and reports to the callback, as
 * the library's DownloadService does, without the service and its notification.
 */
package com.vector.update_app;

import android.content.Context;
import android.net.Uri;

import com.vector.update_app.service.DownloadService;

import java.io.File;

public class UpdateAppManager {

    public static void download(Context context, UpdateAppBean bean, final DownloadService.DownloadCallback callback) {
        String url = bean.getApkFileUrl();
        String name = url == null ? null : Uri.parse(url).getLastPathSegment();
        if (url == null || bean.getHttpManager() == null) {
            callback.onError("no update package");
            return;
        }
        callback.onStart();
        bean.getHttpManager().download(url, bean.getTargetPath(), name != null && name.endsWith(".apk") ? name : "update.apk",
                new HttpManager.FileCallback() {
                    @Override
                    public void onProgress(float progress, long total) {
                        callback.onProgress(progress, total);
                    }

                    @Override
                    public void onError(String error) {
                        callback.onError(error);
                    }

                    @Override
                    public void onResponse(File file) {
                        callback.onFinish(file);
                    }
                });
    }
}
