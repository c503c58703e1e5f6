/*
 * Holds a wallet record under data: a balance, identity details and fee values, all as strings. No
 * setters exist, so these fields can only be filled by reflection, such as a JSON mapper.
 */
package com.garmetra.saybox.bean;

public class NewPayWalletInfo {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * Kept as text, so callers must parse it before any arithmetic; an absent value stays
         * null.
         */
        private String balAmount;
        private String idCard;
        private String name;
        private String nameNoEncipher;
        private String rate;
        private String serviceFee;

        public String getBalAmount() {
            return balAmount;
        }

        public String getIdCard() {
            return idCard;
        }

        public String getName() {
            return name;
        }

        public String getNameNoEncipher() {
            return nameNoEncipher;
        }

        public String getRate() {
            return rate;
        }

        public String getServiceFee() {
            return serviceFee;
        }
    }
}
