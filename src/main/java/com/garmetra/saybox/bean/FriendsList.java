/*
 * Read-only holder for a friend list: the data object wraps a list of entries, each with avatar,
 * names, remarks and ids as strings. Only getters are declared, so every field keeps its default
 * (null) until something outside the class fills it, for example by reflection.
 */
package com.garmetra.saybox.bean;

import java.util.List;

public class FriendsList {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * This list may be null when nothing filled it, so check it before iterating.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {

            private String avatar;
            /**
             * createdAt stays an unparsed string, so any date handling happens in the caller.
             */
            private String createdAt;
            private String nickname;
            private String remarkExtra;
            private String remarkName;
            private String userId;
            private String username;

            public String getAvatar() {
                return avatar;
            }

            public String getCreatedAt() {
                return createdAt;
            }

            public String getNickname() {
                return nickname;
            }

            public String getRemarkExtra() {
                return remarkExtra;
            }

            public String getRemarkName() {
                return remarkName;
            }

            public String getUserId() {
                return userId;
            }

            public String getUsername() {
                return username;
            }
        }
    }
}
