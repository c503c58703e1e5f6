/*
 * Puts balAmount and name at top level beside a bare list of DataBean cards. Each card has Strings
 * for bankAvatar, bankName, cardNo and id, and an int cardType.
 */
package com.garmetra.saybox.bean;

import java.util.List;

public class NewPayBankCardList {

    /**
     * balAmount is a String, so any arithmetic on it requires parsing by the caller. It reads null
     * when absent.
     */
    private String balAmount;
    private List<DataBean> data;
    private String name;

    public String getBalAmount() {
        return balAmount;
    }

    public List<DataBean> getData() {
        return data;
    }

    public String getName() {
        return name;
    }

    public static class DataBean {

        private String bankAvatar;
        private String bankName;
        private String cardNo;
        /**
         * cardType reads 0 when missing, the same as an explicit zero.
         */
        private int cardType;
        private String id;

        public String getBankAvatar() {
            return bankAvatar;
        }

        public String getBankName() {
            return bankName;
        }

        public String getCardNo() {
            return cardNo;
        }

        public int getCardType() {
            return cardType;
        }

        public String getId() {
            return id;
        }
    }
}
