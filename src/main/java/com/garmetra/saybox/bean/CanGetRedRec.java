package com.garmetra.saybox.bean;

public class CanGetRedRec {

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
    }
}
