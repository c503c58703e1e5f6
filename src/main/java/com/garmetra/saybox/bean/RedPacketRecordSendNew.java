/*
 * Sent-packet records with amount and count as text at the top level and data as a flat list, each
 * entry with amount, creation time, order id, redType, status and two ints, lastNum and totalNum.
 */
package com.garmetra.saybox.bean;

import java.util.List;

public class RedPacketRecordSendNew {

    private String amount;
    private String count;
    private List<DataBean> data;

    public String getAmount() {
        return amount;
    }

    public String getCount() {
        return count;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String amount;
        private long createdAt;
        /**
         * lastNum and totalNum are separate ints, both 0 when absent, so any ratio computed from
         * them must guard against a zero totalNum.
         */
        private int lastNum;
        private String orderId;
        private int redType;
        private int status;
        private int totalNum;

        public String getAmount() {
            return amount;
        }

        public long getCreatedAt() {
            return createdAt;
        }

        public int getLastNum() {
            return lastNum;
        }

        public String getOrderId() {
            return orderId;
        }

        public int getRedType() {
            return redType;
        }

        public int getStatus() {
            return status;
        }

        public int getTotalNum() {
            return totalNum;
        }
    }
}
