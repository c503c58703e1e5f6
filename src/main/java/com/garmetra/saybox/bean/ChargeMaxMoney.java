/*
 * Holds two upper limits as strings under data, one for a single red envelope and one for a
 * transfer, so each must be parsed before any numeric comparison.
 */
package com.garmetra.saybox.bean;

public class ChargeMaxMoney {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String maxSingleRedEnvelopeAmount;
        private String maxTransferAmount;

        public String getMaxSingleRedEnvelopeAmount() {
            return maxSingleRedEnvelopeAmount;
        }

        public String getMaxTransferAmount() {
            return maxTransferAmount;
        }
    }
}
