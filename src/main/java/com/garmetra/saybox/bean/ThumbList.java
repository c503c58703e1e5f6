/*
 * One page of user entries under data: a list where each entry has an avatar, nickname, remark
 * name and user id, plus an int totalPage.
 */
package com.garmetra.saybox.bean;

import java.util.List;

public class ThumbList {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<ListBean> list;
        /**
         * totalPage reads 0 when absent, and list is null rather than empty, so check list before
         * iterating.
         */
        private int totalPage;

        public List<ListBean> getList() {
            return list;
        }

        public int getTotalPage() {
            return totalPage;
        }

        public static class ListBean {

            private String avatar;
            private String nickname;
            private String remarkName;
            private String userId;

            public String getAvatar() {
                return avatar;
            }

            public String getNickname() {
                return nickname;
            }

            public String getRemarkName() {
                return remarkName;
            }

            public String getUserId() {
                return userId;
            }
        }
    }
}
