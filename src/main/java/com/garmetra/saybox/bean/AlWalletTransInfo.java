/*
 * Holds one wallet transfer record under data: an amount, sender and receiver ids, an int status
 * code and two timestamps, all read through getters only.
 */
package com.garmetra.saybox.bean;

public class AlWalletTransInfo {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String amount;
        /**
         * Boxed Long, like endAt, so either may be null; unboxing one into a long without a check
         * throws NullPointerException.
         */
        private Long createdAt;
        private Long endAt;
        private String receiveUserId;
        private String sendUserId;
        private int status;

        public String getAmount() {
            return amount;
        }

        public Long getCreatedAt() {
            return createdAt;
        }

        public Long getEndAt() {
            return endAt;
        }

        public String getReceiveUserId() {
            return receiveUserId;
        }

        public String getSendUserId() {
            return sendUserId;
        }

        public int getStatus() {
            return status;
        }
    }
}
