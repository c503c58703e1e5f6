/*
 * Token pair under data: an access_token and a refresh_token, both strings that stay null when
 * absent.
 */
package com.garmetra.saybox.bean;

public class QrCodeTokenCallBack {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String access_token;
        private String refresh_token;

        public String getAccess_token() {
            return access_token;
        }

        public String getRefresh_token() {
            return refresh_token;
        }
    }
}
