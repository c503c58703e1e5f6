/*
 * Holds a list of bank card entries, each with a bank id and name, an avatar, a card number and a
 * dcFlag string, all read-only.
 */
package com.garmetra.saybox.bean;

import java.util.List;

public class BankCardList {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String avatar;
        private String bankId;
        private String bankName;
        /**
         * The card number is kept exactly as received; no masking or formatting happens in this
         * class.
         */
        private String cardNo;
        private String dcFlag;

        public String getAvatar() {
            return avatar;
        }

        public String getBankId() {
            return bankId;
        }

        public String getBankName() {
            return bankName;
        }

        public String getCardNo() {
            return cardNo;
        }

        public String getDcFlag() {
            return dcFlag;
        }
    }
}
