package com.garmetra.saybox.bean;

public class GroupInviteDetail {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String groupId;
        private String groupName;
        private String inviterId;
        private String inviterNickname;

        public String getGroupId() {
            return groupId;
        }

        public String getGroupName() {
            return groupName;
        }

        public String getInviterId() {
            return inviterId;
        }

        public String getInviterNickname() {
            return inviterNickname;
        }
    }
}
