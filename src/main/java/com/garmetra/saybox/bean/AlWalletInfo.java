/*
 * Response shape for wallet account details: the balance, Alipay binding, identity-check state,
 * real name, pay secret, Alipay user name and withdrawal limits (lowest amount, allowed hours and
 * rate). Only the binding flag, identity number, check flag and real name have setters, so only
 * those can be changed locally once the object is filled.
 */
package com.garmetra.saybox.bean;

public class AlWalletInfo {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private double amount;
        private boolean bindAliPay;
        private String idNumber;
        private boolean isCheckId;
        private String paySecret;
        private String realName;
        private String aliPayUserName;
        /**
         * A boxed Double, unlike the other numbers, so it can be null when no lowest amount was
         * given and must be checked before unboxing.
         */
        private Double lowestTrans;
        private String transHour;
        private double withdrawalRate;

        public double getAmount() {
            return amount;
        }

        public boolean isBindAliPay() {
            return bindAliPay;
        }

        public void setBindAliPay(boolean bindAliPay) {
            this.bindAliPay = bindAliPay;
        }

        public String getIdNumber() {
            return idNumber;
        }

        public void setIdNumber(String idNumber) {
            this.idNumber = idNumber;
        }

        /**
         * Named isIsCheckId because the field itself is isCheckId and the boolean getter adds its
         * own is prefix.
         */
        public boolean isIsCheckId() {
            return isCheckId;
        }

        public void setIsCheckId(boolean isCheckId) {
            this.isCheckId = isCheckId;
        }

        public String getPaySecret() {
            return paySecret;
        }

        public String getRealName() {
            return realName;
        }

        public void setRealName(String realName) {
            this.realName = realName;
        }

        public String getAliPayUserName() {
            return aliPayUserName;
        }

        public Double getLowestTrans() {
            return lowestTrans;
        }

        public String getTransHour() {
            return transHour;
        }

        public double getWithdrawalRate() {
            return withdrawalRate;
        }
    }
}
