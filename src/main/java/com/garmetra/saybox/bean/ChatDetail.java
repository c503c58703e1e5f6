/*
 * Carries a chat peer's avatar, nickname, remark name and do-not-disturb value under data,
 * read-only.
 */
package com.garmetra.saybox.bean;

public class ChatDetail {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String avatar;
        /**
         * A string, not a boolean, so a check needs a string compare against whatever code is
         * stored.
         */
        private String isFreeDisturb;
        private String nickname;
        private String remarkName;

        public String getAvatar() {
            return avatar;
        }

        public String getIsFreeDisturb() {
            return isFreeDisturb;
        }

        public String getNickname() {
            return nickname;
        }

        public String getRemarkName() {
            return remarkName;
        }
    }
}
