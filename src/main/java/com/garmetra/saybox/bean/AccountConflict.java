/*
 * Response shape whose data object carries an avatar, a nickname and a username. Every field has
 * only a getter here, so each stays null until the object is populated.
 */
package com.garmetra.saybox.bean;

public class AccountConflict {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String avatar;
        private String nickname;
        private String username;

        public String getAvatar() {
            return avatar;
        }

        public String getNickname() {
            return nickname;
        }

        public String getUsername() {
            return username;
        }
    }
}
