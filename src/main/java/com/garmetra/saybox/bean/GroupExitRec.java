/*
 * Paged list under data, where totalPage gives the page count. Each record has avatar, nickname,
 * createdAt and quitWay, all kept as received strings, so createdAt is not parsed as a date here
 * and any field may be null.
 */
package com.garmetra.saybox.bean;

import java.util.List;

public class GroupExitRec {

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

            private String avatar;
            private String createdAt;
            private String nickname;
            private String quitWay;

            public String getAvatar() {
                return avatar;
            }

            public String getCreatedAt() {
                return createdAt;
            }

            public String getNickname() {
                return nickname;
            }

            public String getQuitWay() {
                return quitWay;
            }
        }
    }
}
