/*
 * Carries a group id as a string inside data, and both levels have only getters.
 */
package com.garmetra.saybox.bean;

public class GroupCreateCallBack {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String groupId;

        public String getGroupId() {
            return groupId;
        }
    }
}
