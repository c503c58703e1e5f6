/*
 * Holds a bare list of DataBean users, each with five read-only Strings and one writable int,
 * isSel.
 */
package com.garmetra.saybox.bean;

import java.util.List;

public class MultiSimpleUserInfo {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String avatar;
        /**
         * isSel is the only field with a setter, so it is the one value that can change per row
         * after the list is read. It reads 0 until set.
         */
        private int isSel;
        private String nickname;
        private String remarkName;
        private String userId;
        private String username;

        public String getAvatar() {
            return avatar;
        }

        public int getIsSel() {
            return isSel;
        }

        public void setIsSel(int isSel) {
            this.isSel = isSel;
        }

        public String getNickname() {
            return nickname;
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
