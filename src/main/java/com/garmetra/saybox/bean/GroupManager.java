/*
 * Holds a list of people directly as data, without another wrapping object. Each entry has an
 * avatar, a nickname and an int userId. Unlike most holders here, every field has a setter, so
 * entries can be built or edited in code as well as filled from outside.
 */
package com.garmetra.saybox.bean;

import java.util.List;

public class GroupManager {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String avatar;
        private String nickname;
        private int userId;

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }
    }
}
