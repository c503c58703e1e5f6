package com.garmetra.saybox.bean;

public class AlWalletCost {

    public static class DataBean {

        public static class ListBean {

            private String amount;
            private String billName;
            private String createTime;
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
