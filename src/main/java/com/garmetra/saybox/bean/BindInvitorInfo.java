/*
 * Holds one inviter's avatar, nickname, username and numeric user id under data.
 */
package com.garmetra.saybox.bean;

public class BindInvitorInfo {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String avatar;
        private String nickname;
        /**
         * An int here, while other records in this package keep user ids as strings, so
         * comparisons across them need a conversion.
         */
        private int userId;
        private String username;

        public String getAvatar() {
            return avatar;
        }

        public String getNickname() {
            return nickname;
        }

        public int getUserId() {
            return userId;
        }

        public String getUsername() {
            return username;
        }
    }
}
