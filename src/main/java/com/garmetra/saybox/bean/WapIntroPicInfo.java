/*
 * Unlike most beans here, it keeps the response code as an int next to a DataBean holding one url
 * String.
 */
package com.garmetra.saybox.bean;

public class WapIntroPicInfo {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String url;

        public String getUrl() {
            return url;
        }
    }
}
