/*
 * Two int values under data, forbiddenWordsTime and groupStatus, each with a getter only and each
 * reading 0 when unset.
 */
package com.garmetra.saybox.bean;

public class GroupSimpleInfo {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private int forbiddenWordsTime;
        private int groupStatus;

        public int getForbiddenWordsTime() {
            return forbiddenWordsTime;
        }

        public int getGroupStatus() {
            return groupStatus;
        }
    }
}
