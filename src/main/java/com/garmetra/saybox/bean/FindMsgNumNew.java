/*
 * Wraps a data object with an int nearbyStatus10Count, a nested postNoticeTip holding a totalCount
 * string, and a list of avatar strings.
 */
package com.garmetra.saybox.bean;

import java.util.List;

public class FindMsgNumNew {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private int nearbyStatus10Count;
        /**
         * Null unless filled, so reading getPostNoticeTip().getTotalCount() needs a null check
         * first; the count inside is a String, not a number.
         */
        private PostNoticeTipBean postNoticeTip;
        private List<String> rankingTop3AvatarList;

        public int getNearbyStatus10Count() {
            return nearbyStatus10Count;
        }

        public PostNoticeTipBean getPostNoticeTip() {
            return postNoticeTip;
        }

        public List<String> getRankingTop3AvatarList() {
            return rankingTop3AvatarList;
        }

        public static class PostNoticeTipBean {

            private String totalCount;

            public String getTotalCount() {
                return totalCount;
            }
        }
    }
}
