/*
 * Holds one user record under a data wrapper: channel id, name and type, relationship, remark
 * source and user id, all as strings. No setters exist, so every field stays null unless set by
 * reflection.
 */
package com.garmetra.saybox.bean;

public class SearchUserInfo {

    /**
     * Stays null unless set, so callers must check it before reaching the nested getters.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String channelId;
        private String channelName;
        private String channelType;
        private String relationship;
        private String remarkSource;
        private String userId;

        public String getChannelId() {
            return channelId;
        }

        public String getChannelName() {
            return channelName;
        }

        public String getChannelType() {
            return channelType;
        }

        public String getRelationship() {
            return relationship;
        }

        public String getRemarkSource() {
            return remarkSource;
        }

        public String getUserId() {
            return userId;
        }
    }
}
