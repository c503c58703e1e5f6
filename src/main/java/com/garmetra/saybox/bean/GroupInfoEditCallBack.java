/*
 * Returns only the group avatar, as a string inside data, with getters only; it is null when not
 * filled.
 */
package com.garmetra.saybox.bean;

public class GroupInfoEditCallBack {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String groupAvatar;

        public String getGroupAvatar() {
            return groupAvatar;
        }
    }
}
