/*
 * Wraps a user id and a noReadStatus under data. Both are strings, so the status is compared as
 * text.
 */
package com.garmetra.saybox.bean;

public class ToggleNoReadStatus {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String noReadStatus;
        private String userId;

        public String getNoReadStatus() {
            return noReadStatus;
        }

        public String getUserId() {
            return userId;
        }
    }
}
