/*
 * Models a paged list in which each ListBean has only two Strings, createdAt and prizeName.
 */
package com.garmetra.saybox.bean;

import java.util.List;

public class LuckRec {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<ListBean> list;
        /**
         * totalPage reads 0 and list reads null when the data lacks them, so an empty result must
         * be checked before iterating.
         */
        private int totalPage;

        public List<ListBean> getList() {
            return list;
        }

        public int getTotalPage() {
            return totalPage;
        }

        public static class ListBean {

            private String createdAt;
            private String prizeName;

            public String getCreatedAt() {
                return createdAt;
            }

            public String getPrizeName() {
                return prizeName;
            }
        }
    }
}
