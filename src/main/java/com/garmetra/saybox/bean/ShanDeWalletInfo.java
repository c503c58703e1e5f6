/*
 * Wraps one wallet record in data: account, ID card number, rate and real name, all strings with
 * getters only.
 */
package com.garmetra.saybox.bean;

public class ShanDeWalletInfo {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String account;
        private String idCard;
        /**
         * The rate is a string, so any arithmetic on it needs a parse first.
         */
        private String rate;
        private String realName;

        public String getAccount() {
            return account;
        }

        public String getIdCard() {
            return idCard;
        }

        public String getRate() {
            return rate;
        }

        public String getRealName() {
            return realName;
        }
    }
}
