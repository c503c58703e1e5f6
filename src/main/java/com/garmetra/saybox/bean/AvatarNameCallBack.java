/*
 * Carries one user's display profile under data: avatar, nickname, remark name, original username,
 * a beautifulUID string and an int do-not-disturb value, all through getters.
 */
package com.garmetra.saybox.bean;

public class AvatarNameCallBack {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String avatar;
        private String beautifulUID;
        /**
         * Stored as an int, not a boolean; this class gives its values no meaning.
         */
        private int msgFreeDisturb;
        private String nickname;
        private String originUsername;
        private String remarkName;

        public String getAvatar() {
            return avatar;
        }

        public String getBeautifulUID() {
            return beautifulUID;
        }

        public int getMsgFreeDisturb() {
            return msgFreeDisturb;
        }

        public String getNickname() {
            return nickname;
        }

        public String getOriginUsername() {
            return originUsername;
        }

        public String getRemarkName() {
            return remarkName;
        }
    }
}
