/*
 * Carries four String values in DataBean: uhId, userId, userToken and walletId, all read through
 * getters only.
 */
package com.garmetra.saybox.bean;

public class LogDisableCallBack {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * Because all four are Strings, a missing value reads null rather than a default.
         */
        private String uhId;
        private String userId;
        private String userToken;
        private String walletId;

        public String getUhId() {
            return uhId;
        }

        public String getUserId() {
            return userId;
        }

        public String getUserToken() {
            return userToken;
        }

        public String getWalletId() {
            return walletId;
        }
    }
}
