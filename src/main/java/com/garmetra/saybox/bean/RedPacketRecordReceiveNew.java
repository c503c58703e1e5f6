/*
 * Received-packet records with amount and count as text at the top level and data as a flat list
 * of entries, each with amount, time, order id and redType.
 */
package com.garmetra.saybox.bean;

import java.util.List;

public class RedPacketRecordReceiveNew {

    private String amount;
    private String count;
    private List<DataBean> data;
    private String emptyView;
    private String newData;

    public String getAmount() {
        return amount;
    }

    public String getCount() {
        return count;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * emptyView and newData have setters only, so they are written by code and read back only by
     * reflection-based serialisation.
     */
    public void setEmptyView(String emptyView) {
        this.emptyView = emptyView;
    }

    public void setNewData(String newData) {
        this.newData = newData;
    }

    public static class DataBean {

        private String amount;
        private long createdAt;
        private String orderId;
        private int redType;

        public String getAmount() {
            return amount;
        }

        public long getCreatedAt() {
            return createdAt;
        }

        public String getOrderId() {
            return orderId;
        }

        public int getRedType() {
            return redType;
        }
    }
}
