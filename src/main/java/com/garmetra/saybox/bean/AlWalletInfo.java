package com.garmetra.saybox.bean;

public class AlWalletInfo {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private double amount;
        private String bindAliPay;
        private String idNumber;
        private boolean isCheckId;
        private String paySecret;
        private String realName;

        public double getAmount() {
            return amount;
        }

        public void setBindAliPay(String bindAliPay) {
            this.bindAliPay = bindAliPay;
        }

        public String getIdNumber() {
            return idNumber;
        }

        public boolean isIsCheckId() {
            return isCheckId;
        }

        public String getPaySecret() {
            return paySecret;
        }

        public String getRealName() {
            return realName;
        }
    }
}
