/*
 * Read-only detail of one group. data holds identity (groupId, groupNumber, name, avatar),
 * descriptive text (address, introduce, tags) and several settings. Yes/no style settings come in
 * two types: ints such as canEdit, inGroup and inviteMasterVerify, and strings such as
 * openGroupSolitaire and openVerifyMsg. Callers must compare each setting in its own type.
 */
package com.garmetra.saybox.bean;

public class GroupInfoDetail {

    private DataBean data;
    /**
     * inviteId sits at the top level beside data, not inside it, so it can still be read when data
     * is null.
     */
    private int inviteId;

    public DataBean getData() {
        return data;
    }

    public int getInviteId() {
        return inviteId;
    }

    public static class DataBean {

        private String address;
        private int canEdit;
        private String groupAvatar;
        /**
         * groupId is an int and groupNumber is a separate string, and the code keeps them as two
         * independent fields.
         */
        private int groupId;
        private int groupMemberCount;
        private String groupName;
        private String groupNumber;
        private int inGroup;
        private String introduce;
        private int inviteMasterVerify;
        private String newGroupName;
        private String openGroupSolitaire;
        private String openVerifyMsg;
        private int showGroupInfoAdvert;
        private String tags;

        public String getAddress() {
            return address;
        }

        public int getCanEdit() {
            return canEdit;
        }

        public String getGroupAvatar() {
            return groupAvatar;
        }

        public int getGroupId() {
            return groupId;
        }

        public int getGroupMemberCount() {
            return groupMemberCount;
        }

        public String getGroupName() {
            return groupName;
        }

        public String getGroupNumber() {
            return groupNumber;
        }

        public int getInGroup() {
            return inGroup;
        }

        public String getIntroduce() {
            return introduce;
        }

        public int getInviteMasterVerify() {
            return inviteMasterVerify;
        }

        public String getNewGroupName() {
            return newGroupName;
        }

        public String getOpenGroupSolitaire() {
            return openGroupSolitaire;
        }

        public String getOpenVerifyMsg() {
            return openVerifyMsg;
        }

        public int getShowGroupInfoAdvert() {
            return showGroupInfoAdvert;
        }

        public String getTags() {
            return tags;
        }
    }
}
