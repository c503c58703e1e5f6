/*
 * Wraps one DataBean with storage parameters (bucket, object name, operator, password) and a video
 * URL, all held as Strings.
 */
package com.garmetra.saybox.bean;

public class YouCoudParamsCallBack {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String bucketName;
        private String objectName;
        private String operator;
        private String password;
        /**
         * A day count kept as a String, so numeric use needs parsing and must handle null or
         * non-numeric text.
         */
        private String videoShowDays;
        private String videoUrl;

        public String getBucketName() {
            return bucketName;
        }

        public String getObjectName() {
            return objectName;
        }

        public String getOperator() {
            return operator;
        }

        public String getPassword() {
            return password;
        }

        public String getVideoShowDays() {
            return videoShowDays;
        }

        public String getVideoUrl() {
            return videoUrl;
        }
    }
}
