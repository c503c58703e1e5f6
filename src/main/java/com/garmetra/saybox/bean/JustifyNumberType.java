/*
 * Wraps four read-only int values in DataBean. Each one reads 0 when missing from the data.
 */
package com.garmetra.saybox.bean;

public class JustifyNumberType {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private int groupId;
        /**
         * hasGroupNum and hasPrettyNum are ints rather than booleans, so callers compare them
         * against numbers.
         */
        private int hasGroupNum;
        private int hasPrettyNum;
        private int userId;

        public int getGroupId() {
            return groupId;
        }

        public int getHasGroupNum() {
            return hasGroupNum;
        }

        public int getHasPrettyNum() {
            return hasPrettyNum;
        }

        public int getUserId() {
            return userId;
        }
    }
}
