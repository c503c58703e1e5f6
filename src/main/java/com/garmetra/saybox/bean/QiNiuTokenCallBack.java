/*
 * Holder for upload values under data: an object key, an uploadToken and a videoUrl, all strings
 * that stay null when absent.
 */
package com.garmetra.saybox.bean;

public class QiNiuTokenCallBack {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String key;
        private String uploadToken;
        private String videoUrl;

        public String getKey() {
            return key;
        }

        public String getUploadToken() {
            return uploadToken;
        }

        public String getVideoUrl() {
            return videoUrl;
        }
    }
}
