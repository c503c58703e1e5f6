package com.garmetra.saybox.bean;

public class AlWalletCost {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String list;
        private String totalPage;

        public String getList() {
            return list;
        }

        public String getTotalPage() {
            return totalPage;
        }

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
