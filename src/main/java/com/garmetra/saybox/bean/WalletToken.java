/*
 * Wraps one DataBean with two Strings, uhId and userToken, each null when the response omits it.
 */
package com.garmetra.saybox.bean;

public class WalletToken {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String uhId;
        private String userToken;

        public String getUhId() {
            return uhId;
        }

        public String getUserToken() {
            return userToken;
        }
    }
}
