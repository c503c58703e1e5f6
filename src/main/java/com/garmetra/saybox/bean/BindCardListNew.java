/*
 * Holds a list of bound cards, each with a full card number, a separate display form, a phone and
 * a userBankId.
 */
package com.garmetra.saybox.bean;

import java.util.List;

public class BindCardListNew {

    private List<DataDTO> data;

    public List<DataDTO> getData() {
        return data;
    }

    public static class DataDTO {

        private String bankCardNo;
        /**
         * Stored apart from bankCardNo; nothing here derives one from the other.
         */
        private String bankCardNoShow;
        private String phone;
        private String userBankId;

        public String getBankCardNo() {
            return bankCardNo;
        }

        public String getBankCardNoShow() {
            return bankCardNoShow;
        }

        public String getPhone() {
            return phone;
        }

        public String getUserBankId() {
            return userBankId;
        }
    }
}
