/*
 * Wraps one DataBean holding a QR code's path and URL as plain Strings; either is null when the
 * response omits it.
 */
package com.garmetra.saybox.bean;

public class UserQrcode {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String qrCodePath;
        private String qrCodeUrl;

        public String getQrCodePath() {
            return qrCodePath;
        }

        public String getQrCodeUrl() {
            return qrCodeUrl;
        }
    }
}
