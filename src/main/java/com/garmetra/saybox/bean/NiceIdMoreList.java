/*
 * Paged list holder: data wraps a list of entries, each a prettyNumber with its price as text,
 * plus totalPage for paging.
 */
package com.garmetra.saybox.bean;

import java.util.List;

public class NiceIdMoreList {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<ListBean> list;
        /**
         * A primitive int, so it stays 0 when absent, and a caller comparing a page index against
         * it then sees no further pages.
         */
        private int totalPage;

        public List<ListBean> getList() {
            return list;
        }

        public int getTotalPage() {
            return totalPage;
        }

        public static class ListBean {

            private String prettyNumber;
            private String price;

            public String getPrettyNumber() {
                return prettyNumber;
            }

            public String getPrice() {
                return price;
            }
        }
    }
}
