/*
 * Holder for one red packet's amount text, creation and end times, receiver id and status under
 * data.
 */
package com.garmetra.saybox.bean;

public class RedPacketInfoNewPay {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String amount;
        /**
         * A boxed Long, so an absent time stays null, and unboxing it into a long throws
         * NullPointerException; check before use.
         */
        private Long createdAt;
        private Long endAt;
        private String receiveUserId;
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

        public int getStatus() {
            return status;
        }
    }
}
