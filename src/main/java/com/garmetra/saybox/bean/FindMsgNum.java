/*
 * Wraps a data object holding an avatar string and a totalCount kept as a String, so callers parse
 * the count themselves.
 */
package com.garmetra.saybox.bean;

public class FindMsgNum {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String avatar;
        private String totalCount;

        public String getAvatar() {
            return avatar;
        }

        public String getTotalCount() {
            return totalCount;
        }
    }
}
