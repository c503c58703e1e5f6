/*
 * Stand-in for com.vector.update_app.HttpManager (update_app, not served): the app's own HTTP
 * helper that fetches the update package.
 */
package com.vector.update_app;

import java.io.File;

public interface HttpManager {

    void download(String url, String path, String fileName, FileCallback callback);

    interface FileCallback {
        void onProgress(float progress, long total);

        void onError(String error);

        void onResponse(File file);
    }
}
