/*
 * Read-only holder for a user's profile and account data, wrapped in a single DataBean. Besides
 * the profile fields it carries the cellphone, qqOpenid and wxOpenid links and two privilege
 * expiries. Nothing here sets values, so fields are filled by reflection and otherwise keep Java
 * defaults.
 */
package com.garmetra.saybox.bean;

import java.util.List;

public class UserPhotoInfo {

    private DataBean data;

    /**
     * Null when the payload lacks data.
     */
    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String address;
        private String authKey;
        private String avatar;
        private int beautifulUID;
        private String cellphone;
        /**
         * Null when absent rather than empty.
         */
        private List<String> forumPostImgList;
        /**
         * A String here, although UserInfoTarget.DataBean keeps gender as an int.
         */
        private String gender;
        private int hideAchatNumber;
        private String nickname;
        private int nicknameColor;
        private int passwordHashIsEmpty;
        /**
         * Boxed, unlike the int privilege in UserInfoTarget, so it is null when absent. Unboxing
         * it into an int throws NullPointerException unless it is checked first.
         */
        private Integer privilege;
        /**
         * A primitive long, so an absent expiry reads as 0; this class does not fix its time unit.
         */
        private long privilegeExpire;
        private String qqOpenid;
        private String rankLevel;
        private int rankNum;
        /**
         * Same boxing rule as privilege: it is null when absent, and getsPrivilege hands that null
         * on.
         */
        private Integer sPrivilege;
        private long sPrivilegeExpire;
        private String signature;
        private String userId;
        private String username;
        private String wxOpenid;
        private String zone;

        public String getAddress() {
            return address;
        }

        public String getAuthKey() {
            return authKey;
        }

        public String getAvatar() {
            return avatar;
        }

        public int getBeautifulUID() {
            return beautifulUID;
        }

        public String getCellphone() {
            return cellphone;
        }

        public List<String> getForumPostImgList() {
            return forumPostImgList;
        }

        public String getGender() {
            return gender;
        }

        public int getHideAchatNumber() {
            return hideAchatNumber;
        }

        public String getNickname() {
            return nickname;
        }

        public int getNicknameColor() {
            return nicknameColor;
        }

        public int getPasswordHashIsEmpty() {
            return passwordHashIsEmpty;
        }

        public Integer getPrivilege() {
            return privilege;
        }

        public long getPrivilegeExpire() {
            return privilegeExpire;
        }

        public String getQqOpenid() {
            return qqOpenid;
        }

        public String getRankLevel() {
            return rankLevel;
        }

        public int getRankNum() {
            return rankNum;
        }

        public Integer getsPrivilege() {
            return sPrivilege;
        }

        public long getsPrivilegeExpire() {
            return sPrivilegeExpire;
        }

        public String getSignature() {
            return signature;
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
