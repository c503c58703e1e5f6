package com.garmetra.saybox.bean;

public class GroupSizeInfo {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String groupTypeDesc;
        private String openGroupSolitaire;

        public String getGroupTypeDesc() {
            return groupTypeDesc;
        }

        public String getOpenGroupSolitaire() {
            return openGroupSolitaire;
        }
    }
}
