/*
 * Read-only wallet figures under data: amtBalaval, amtBalfrz and totalAccount are all doubles that
 * read 0.0 when unset. Because they are binary floating point, they may not hold decimal amounts
 * exactly.
 */
package com.garmetra.saybox.bean;

public class GiftWalletDetail {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private double amtBalaval;
        private double amtBalfrz;
        private double totalAccount;

        public double getAmtBalaval() {
            return amtBalaval;
        }

        public double getAmtBalfrz() {
            return amtBalfrz;
        }

        public double getTotalAccount() {
            return totalAccount;
        }
    }
}
