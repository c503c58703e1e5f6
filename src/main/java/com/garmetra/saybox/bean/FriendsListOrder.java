/*
 * Read-only holder for a paged list: data wraps one page of entries plus totalPage, the number of
 * pages. Each entry has a user id, avatar, name and time, all strings. Only getters exist, so the
 * values come from outside the class.
 */
package com.garmetra.saybox.bean;

import java.util.List;

public class FriendsListOrder {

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

            private String userId;
            private String avatar;
            private String name;
            private String time;

            public String getUserId() {
                return userId;
            }

            public String getAvatar() {
                return avatar;
            }

            public String getName() {
                return name;
            }

            public String getTime() {
                return time;
            }
        }
    }
}
