/*
 * Paged list under data, where totalPage gives the page count. Each record has avatar, nickname,
 * createdAt and joinWay, all plain strings. The layout matches GroupExitRec except that joinWay
 * takes the place of quitWay.
 */
package com.garmetra.saybox.bean;

import java.util.List;

public class GroupJoinRec {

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
            private String joinWay;
            private String nickname;

            public String getAvatar() {
                return avatar;
            }

            public String getCreatedAt() {
                return createdAt;
            }

            public String getJoinWay() {
                return joinWay;
            }

            public String getNickname() {
                return nickname;
            }
        }
    }
}
