/*
 * Page of sent red packets: the outer class holds data and a float total; DataBean has the list,
 * totalCount as text and totalPage; each ListBean describes one sent packet with trade number,
 * types, counts, status, start time and total fee.
 */
package com.garmetra.saybox.bean;

import java.util.List;

public class RedPacketRecordSend {

    private DataBean data;
    private float total;

    public DataBean getData() {
        return data;
    }

    public float getTotal() {
        return total;
    }

    public static class DataBean {

        private List<ListBean> list;
        private String totalCount;
        private int totalPage;

        public List<ListBean> getList() {
            return list;
        }

        public String getTotalCount() {
            return totalCount;
        }

        public int getTotalPage() {
            return totalPage;
        }

        public static class ListBean {

            private String outTradeNo;
            private int redEnvelopesType;
            private int redType;
            private int sendReCount;
            private int status;
            private int stock;
            /**
             * A long that reads 0 when absent.
             */
            private long timeStart;
            /**
             * A float, so a fee of 0.1 is held as about 0.100000001; round it when showing.
             */
            private float totalFee;

            public String getOutTradeNo() {
                return outTradeNo;
            }

            public int getRedEnvelopesType() {
                return redEnvelopesType;
            }

            public int getRedType() {
                return redType;
            }

            public int getSendReCount() {
                return sendReCount;
            }

            public int getStatus() {
                return status;
            }

            public int getStock() {
                return stock;
            }

            public long getTimeStart() {
                return timeStart;
            }

            public float getTotalFee() {
                return totalFee;
            }
        }
    }
}
