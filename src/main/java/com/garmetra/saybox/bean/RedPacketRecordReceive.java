/*
 * Page of received red packets. The outer class has data plus two totals, isBestLuckCount as text
 * and total as a float; DataBean holds the page's list, totalCount and totalPage; each ListBean is
 * one received packet with amount, time, types and sender.
 */
package com.garmetra.saybox.bean;

import java.util.List;

public class RedPacketRecordReceive {

    private DataBean data;
    /**
     * Text, while total is a float, so the two totals need different handling; neither sits inside
     * data.
     */
    private String isBestLuckCount;
    private float total;

    public DataBean getData() {
        return data;
    }

    public String getIsBestLuckCount() {
        return isBestLuckCount;
    }

    public float getTotal() {
        return total;
    }

    public static class DataBean {

        private List<ListBean> list;
        /**
         * totalCount is a String and totalPage an int, so compare them only after parsing.
         */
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

            private float amount;
            /**
             * An int flag that reads 0 when absent.
             */
            private int isBestLuck;
            private String outTradeNo;
            /**
             * A long that reads 0 when absent.
             */
            private long receiveAt;
            private int redEnvelopesType;
            private int redType;
            private String sendAvatar;
            private String sendNickname;

            public float getAmount() {
                return amount;
            }

            public int getIsBestLuck() {
                return isBestLuck;
            }

            public String getOutTradeNo() {
                return outTradeNo;
            }

            public long getReceiveAt() {
                return receiveAt;
            }

            public int getRedEnvelopesType() {
                return redEnvelopesType;
            }

            public int getRedType() {
                return redType;
            }

            public String getSendAvatar() {
                return sendAvatar;
            }

            public String getSendNickname() {
                return sendNickname;
            }
        }
    }
}
