package com.garmetra.saybox.bean;

import java.util.List;

public class GroupExitRec {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<String> list;
        private int totalPage;

        public List<String> getList() {
            return list;
        }

        public int getTotalPage() {
            return totalPage;
        }
    }
}
