/*
 * Read-only invite record under data: the group's int id and name, plus the inviter's int id and
 * nickname. Both ids read 0 when unset, and callers cannot tell that apart from a real id of 0.
 */
package com.garmetra.saybox.bean;

public class GroupInviteDetail {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private int groupId;
        private String groupName;
        private int inviterId;
        private String inviterNickname;

        public int getGroupId() {
            return groupId;
        }

        public String getGroupName() {
            return groupName;
        }

        public int getInviterId() {
            return inviterId;
        }

        public String getInviterNickname() {
            return inviterNickname;
        }
    }
}
