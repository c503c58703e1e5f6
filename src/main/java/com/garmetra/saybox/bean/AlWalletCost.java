/*
 * Response shape for one page of wallet bill entries. The data object holds the entry list and the
 * total page count. Each entry has an amount and a bill name as text, a creation time and an
 * integer type.
 */
package com.garmetra.saybox.bean;

import java.util.List;

public class AlWalletCost {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<ListBean> list;
        /**
         * A primitive int, so it reads 0 rather than null when no value was given.
         */
        private int totalPage;

        public List<ListBean> getList() {
            return list;
        }

        public int getTotalPage() {
            return totalPage;
        }

        public static class ListBean {

            private String amount;
            private String billName;
            private String createTime;
            /**
             * A primitive int, so an entry without a type reads as 0.
             */
            private int type;

            public String getAmount() {
                return amount;
            }

            public String getBillName() {
                return billName;
            }

            public String getCreateTime() {
                return createTime;
            }

            public int getType() {
                return type;
            }
        }
    }
}
