/*
 * Carries a card number and an ncountOrderId string under data, both read-only and unchecked.
 */
package com.garmetra.saybox.bean;

public class BindCardSendCode {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String cardNo;
        private String ncountOrderId;

        public String getCardNo() {
            return cardNo;
        }

        public String getNcountOrderId() {
            return ncountOrderId;
        }
    }
}
