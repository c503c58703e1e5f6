/*
 * Paged list of score records: data holds the entries and totalPage; each entry has addIntegral
 * and addType as text and a long createdAt.
 */
package com.garmetra.saybox.bean;

import java.util.List;

public class ScoreRec {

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

            /**
             * Text, so summing entries needs parsing, and an entry with a null value must be
             * skipped or counted as zero.
             */
            private String addIntegral;
            private String addType;
            private long createdAt;

            public String getAddIntegral() {
                return addIntegral;
            }

            public String getAddType() {
                return addType;
            }

            public long getCreatedAt() {
                return createdAt;
            }
        }
    }
}
