/*
 * Stand-in for com.vector.update_app.UpdateAppBean (update_app, not served): what to download and
 * where to put it.
 */
package com.vector.update_app;

/**
 * Keeps only the package URL, target path and HttpManager that UpdateAppManager.download reads;
 * the library's bean also carries version and update-log details.
 */
public class UpdateAppBean {
    private String apkFileUrl;
    private String targetPath;
    private HttpManager httpManager;

    public void setApkFileUrl(String apkFileUrl) {
        this.apkFileUrl = apkFileUrl;
    }

    public void setTargetPath(String targetPath) {
        this.targetPath = targetPath;
    }

    public void setHttpManager(HttpManager httpManager) {
        this.httpManager = httpManager;
    }

    String getApkFileUrl() {
        return apkFileUrl;
    }

    String getTargetPath() {
        return targetPath;
    }

    HttpManager getHttpManager() {
        return httpManager;
    }
}
