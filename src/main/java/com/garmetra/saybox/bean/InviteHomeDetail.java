/*
 * Holds one payload object, a DataBean reached through getData, whose getters return the stored
 * values unchanged. Nothing here parses, validates or converts them.
 */
package com.garmetra.saybox.bean;

public class InviteHomeDetail {

    /**
     * There is no constructor or setter, so this field stays null unless something outside the
     * shown methods assigns it. Callers should check getData before reading any field.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String dayLimitScore;
        private String inviteUserAvatar;
        /**
         * inviteUserId is the only int field and reads 0 when unset. All the String fields read
         * null instead.
         */
        private int inviteUserId;
        private String inviteUserNickName;
        private String inviteUserUserName;
        private String score;
        private String unUselessNum;
        private String uselessNum;
        private String userQrCodeUrl;

        public String getDayLimitScore() {
            return dayLimitScore;
        }

        public String getInviteUserAvatar() {
            return inviteUserAvatar;
        }

        public int getInviteUserId() {
            return inviteUserId;
        }

        public String getInviteUserNickName() {
            return inviteUserNickName;
        }

        public String getInviteUserUserName() {
            return inviteUserUserName;
        }

        public String getScore() {
            return score;
        }

        public String getUnUselessNum() {
            return unUselessNum;
        }

        public String getUselessNum() {
            return uselessNum;
        }

        public String getUserQrCodeUrl() {
            return userQrCodeUrl;
        }
    }
}
