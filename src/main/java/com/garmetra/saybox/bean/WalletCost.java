/*
 * One page of wallet bill entries: DataBean gives the list and the total page count, and each
 * entry holds an amount, a bill type and a creation time.
 */
package com.garmetra.saybox.bean;

import java.util.List;

public class WalletCost {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<ListBean> list;
        private int totalPage;

        public List<ListBean> getList() {
            return list;
        }

        public int getTotalPage() {
            return totalPage;
        }

        public static class ListBean {

            private String amount;
            /**
             * Boxed, so an absent type is null; amount stays a String and needs parsing before
             * arithmetic.
             */
            private Integer billType;
            private long createdAt;

            public String getAmount() {
                return amount;
            }

            public Integer getBillType() {
                return billType;
            }

            public long getCreatedAt() {
                return createdAt;
            }
        }
    }
}
