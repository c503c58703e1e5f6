/*
 * Holds a bare list of DataBean groups. groupAvatar, groupId and groupName are read-only, while
 * index and isSel have setters.
 */
package com.garmetra.saybox.bean;

import java.util.List;

public class MyGroup {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String groupAvatar;
        private String groupId;
        private String groupName;
        /**
         * index is a String that can be reassigned, so a value set on the client replaces whatever
         * was parsed.
         */
        private String index;
        /**
         * isSel reads 0 until set.
         */
        private int isSel;

        public String getGroupAvatar() {
            return groupAvatar;
        }

        public String getGroupId() {
            return groupId;
        }

        public String getGroupName() {
            return groupName;
        }

        public String getIndex() {
            return index;
        }

        public void setIndex(String index) {
            this.index = index;
        }

        public int getIsSel() {
            return isSel;
        }

        public void setIsSel(int isSel) {
            this.isSel = isSel;
        }
    }
}
