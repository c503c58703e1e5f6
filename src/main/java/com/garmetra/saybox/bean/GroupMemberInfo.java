/*
 * Holds a list of member entries directly as data. Each entry carries avatar, userId, username,
 * nickname, a per-group nickname (groupUserNickname) and remark fields, all as strings. Nothing
 * here chooses which of these names to display, so that choice rests with the caller.
 */
package com.garmetra.saybox.bean;

import java.util.List;

public class GroupMemberInfo {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String avatar;
        private String groupUserNickname;
        private String nickname;
        private String remarkExtra;
        private String remarkName;
        private String userId;
        private String username;

        public String getAvatar() {
            return avatar;
        }

        public String getGroupUserNickname() {
            return groupUserNickname;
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
