/*
 * Holds a login result under data: profile fields (avatar, nickname, username, cellphone, zone),
 * the user id, a token, a rongCloudKey, qqOpenid and wxOpenid, and an int passwordHashIsEmpty
 * flag. Every field has a getter only.
 */
package com.garmetra.saybox.bean;

public class ThirdLoginCallBack {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String avatar;
        private String cellphone;
        private String nickname;
        /**
         * An int, not a boolean; it reads 0 when missing, the same as a stored 0.
         */
        private int passwordHashIsEmpty;
        private String qqOpenid;
        private String rongCloudKey;
        /**
         * token and rongCloudKey are returned as plain strings, and each is null when absent.
         */
        private String token;
        private String userId;
        private String username;
        private String wxOpenid;
        private String zone;

        public String getAvatar() {
            return avatar;
        }

        public String getCellphone() {
            return cellphone;
        }

        public String getNickname() {
            return nickname;
        }

        public int getPasswordHashIsEmpty() {
            return passwordHashIsEmpty;
        }

        public String getQqOpenid() {
            return qqOpenid;
        }

        public String getRongCloudKey() {
            return rongCloudKey;
        }

        public String getToken() {
            return token;
        }

        public String getUserId() {
            return userId;
        }

        public String getUsername() {
            return username;
        }

        public String getWxOpenid() {
            return wxOpenid;
        }

        public String getZone() {
            return zone;
        }
    }
}
