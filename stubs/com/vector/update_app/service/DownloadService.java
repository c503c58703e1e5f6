/*
 * Stand-in for com.vector.update_app.service.DownloadService (update_app, not served): only its
 * callback type is used; UpdateAppManager does the download.
 */
package com.vector.update_app.service;

import java.io.File;

public class DownloadService {

    public interface DownloadCallback {
        void onStart();

        void onProgress(float progress, long total);

        void setMax(long total);

        boolean onFinish(File file);

        void onError(String msg);

        boolean onInstallAppAndAppOnForeground(File file);
    }
}
