/*
 * Holder whose data carries only a userId string, null when absent.
 */
package com.garmetra.saybox.bean;

public class QrcodeScan {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String userId;

        public String getUserId() {
            return userId;
        }
    }
}
