/*
 * Read-only group summary under data: avatar, name, original username and msgFreeDisturb, an int
 * flag that reads 0 when unset, while the strings read null in that case.
 */
package com.garmetra.saybox.bean;

public class GroupAvatarNameInfo {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String groupAvatar;
        private String groupName;
        private int msgFreeDisturb;
        private String originUsername;

        public String getGroupAvatar() {
            return groupAvatar;
        }

        public String getGroupName() {
            return groupName;
        }

        public int getMsgFreeDisturb() {
            return msgFreeDisturb;
        }

        public String getOriginUsername() {
            return originUsername;
        }
    }
}
