/*
 * Models one page of score records: data holds the entry list and totalPage, and each entry has an
 * add type, a score string and a creation time.
 */
package com.garmetra.saybox.bean;

import java.util.List;

public class ExpRec {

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

            private String addType;
            /**
             * Boxed Integer, so it can be null; unboxing it into an int without a check throws
             * NullPointerException.
             */
            private Integer createdAt;
            private String score;

            public String getAddType() {
                return addType;
            }

            public Integer getCreatedAt() {
                return createdAt;
            }

            public String getScore() {
                return score;
            }
        }
    }
}
