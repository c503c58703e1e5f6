/*
 * Holds a group-details reply: an int status code, a message, a DataBean of group-wide settings
 * and a list of GroupMembersBean entries, one per member. Every class here only stores values
 * through getters and setters and does no checking or conversion. Callers read getData() for
 * settings and getGroupMembers() for the member list, and both stay null until their setters run.
 */
package com.garmetra.saybox.bean;

import java.util.List;

/**
 * 查看群信息
 */
public class GroupDetailInfo {


    /**
     * Set explicitly to 0, which is also Java's default for an int, so an object that never had
     * setCode called reports 0.
     */
    private int code = 0;
    /**
     * Stays null until setData is called, so reading a group setting through getData() needs a
     * null check first.
     */
    private DataBean data;

    private String message;
    /**
     * No empty list is created, so iterating getGroupMembers() before setGroupMembers has run
     * throws NullPointerException.
     */
    private List<GroupMembersBean> groupMembers;


    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Returns the stored list itself rather than a copy, so adding or removing entries through it
     * changes this object's member list.
     */
    public List<GroupMembersBean> getGroupMembers() {
        return groupMembers;
    }

    public void setGroupMembers(List<GroupMembersBean> groupMembers) {
        this.groupMembers = groupMembers;
    }

    /**
     * Group-wide settings; most switches are ints rather than booleans, and this class does not
     * define which int values they may take.
     */
    public static class DataBean {

        /**
         * openGroupSolitaire and introduce start as empty strings, so they read as "" before being
         * set, while groupAvatar, groupName, groupNotice and the other String fields read as null;
         * the setters still accept null.
         */
        private String openGroupSolitaire = "";
        /**
         * An int here, while GroupDisableCache and GroupMemberCache key on a long groupId; passing
         * this value to them widens without loss.
         */
        private int groupId;
        private String groupAvatar;
        private String groupName;
        private int masterId;
        /**
         * The explicit 0 matches the int default, so groupNumber behaves like the int fields that
         * have no initializer.
         */
        private int groupNumber = 0;
        private String introduce ="";
        private int isSaveGroup;
        private int msgFreeDisturb;
        private int showGroupNickname;
        private String groupUserNickname;
        private int groupStatus;
        private String groupNotice;
        private int inviteMasterVerify;
        private String openVerifyMsg;
        private int groupMemberSave;
        private int allForbiddenWords;
        /**
         * Null until set, and it holds boxed Integers, so remove(userId) with an int argument
         * removes by index, not by value; pass Integer.valueOf(userId) to remove a user id.
         */
        private List<Integer> adminUserIdList;


        /**
         * Like redMsgOpen, redAmountOpen and prohibitNormalSend, it is set explicitly to 0, the
         * same value the other int fields in DataBean get by default, so every int field in
         * DataBean starts at 0.
         */
        private int searchType =0 ;
        private int isUseQrCode;


        private int redMsgOpen = 0;
        private int redAmountOpen = 0;



        private int prohibitNormalSend =0 ;


        public String getOpenGroupSolitaire() {
            return openGroupSolitaire;
        }

        public void setOpenGroupSolitaire(String openGroupSolitaire) {
            this.openGroupSolitaire = openGroupSolitaire;
        }



        public int getGroupId() {
            return groupId;
        }

        public void setGroupId(int groupId) {
            this.groupId = groupId;
        }



        public String getGroupAvatar() {
            return groupAvatar;
        }

        public void setGroupAvatar(String groupAvatar) {
            this.groupAvatar = groupAvatar;
        }

        public String getGroupName() {
            return groupName;
        }

        public void setGroupName(String groupName) {
            this.groupName = groupName;
        }

        public int getMasterId() {
            return masterId;
        }

        public void setMasterId(int masterId) {
            this.masterId = masterId;
        }

        public String getGroupNotice() {
            return groupNotice;
        }

        public void setGroupNotice(String groupNotice) {
            this.groupNotice = groupNotice;
        }

        public int getInviteMasterVerify() {
            return inviteMasterVerify;
        }

        public void setInviteMasterVerify(int inviteMasterVerify) {
            this.inviteMasterVerify = inviteMasterVerify;
        }

        public int getGroupStatus() {
            return groupStatus;
        }

        public void setGroupStatus(int groupStatus) {
            this.groupStatus = groupStatus;
        }

        public String getGroupUserNickname() {
            return groupUserNickname;
        }

        public void setGroupUserNickname(String groupUserNickname) {
            this.groupUserNickname = groupUserNickname;
        }

        public int getMsgFreeDisturb() {
            return msgFreeDisturb;
        }

        public void setMsgFreeDisturb(int msgFreeDisturb) {
            this.msgFreeDisturb = msgFreeDisturb;
        }


        public int getShowGroupNickname() {
            return showGroupNickname;
        }

        public void setShowGroupNickname(int showGroupNickname) {
            this.showGroupNickname = showGroupNickname;
        }

        public int getIsSaveGroup() {
            return isSaveGroup;
        }

        public void setIsSaveGroup(int isSaveGroup) {
            this.isSaveGroup = isSaveGroup;
        }

        public int getIsUseQrCode() {
            return isUseQrCode;
        }

        public void setIsUseQrCode(int isUseQrCode) {
            this.isUseQrCode = isUseQrCode;
        }

        public String getOpenVerifyMsg() {
            return openVerifyMsg;
        }

        public void setOpenVerifyMsg(String openVerifyMsg) {
            this.openVerifyMsg = openVerifyMsg;
        }

        public int getGroupMemberSave() {
            return groupMemberSave;
        }

        public void setGroupMemberSave(int groupMemberSave) {
            this.groupMemberSave = groupMemberSave;
        }

        public int getAllForbiddenWords() {
            return allForbiddenWords;
        }

        public void setAllForbiddenWords(int allForbiddenWords) {
            this.allForbiddenWords = allForbiddenWords;
        }

        /**
         * Returns the stored list reference, so changes made through it change this DataBean's
         * list.
         */
        public List<Integer> getAdminUserIdList() {
            return adminUserIdList;
        }

        public void setAdminUserIdList(List<Integer> adminUserIdList) {
            this.adminUserIdList = adminUserIdList;
        }

        public int getGroupNumber() {
            return groupNumber;
        }

        public void setGroupNumber(int groupNumber) {
            this.groupNumber = groupNumber;
        }

        public String getIntroduce() {
            return introduce;
        }

        public void setIntroduce(String introduce) {
            this.introduce = introduce;
        }

        public int getSearchType() {
            return searchType;
        }

        public void setSearchType(int searchType) {
            this.searchType = searchType;
        }

        public int getRedMsgOpen() {
            return redMsgOpen;
        }

        public void setRedMsgOpen(int redMsgOpen) {
            this.redMsgOpen = redMsgOpen;
        }

        public int getRedAmountOpen() {
            return redAmountOpen;
        }

        public void setRedAmountOpen(int redAmountOpen) {
            this.redAmountOpen = redAmountOpen;
        }

        public int getProhibitNormalSend() {
            return prohibitNormalSend;
        }

        public void setProhibitNormalSend(int prohibitNormalSend) {
            this.prohibitNormalSend = prohibitNormalSend;
        }
    }

    /**
     * One group member; all its String fields start as "" except avatar and index, which start as
     * null.
     */
    public static class GroupMembersBean {

        /**
         * id and userId are separate int fields that both start at 0, and nothing here ties one to
         * the other.
         */
        private int id = 0;
        private String remarkName = "";
        private int userId = 0;
        private String avatar;

        private String nickname ="";

        private String username = "";
        private String groupUserNickname = "";

        /**
         * The only field in this class with a non-zero default, so a member built without
         * setGroupRole reads as role 1, not 0.
         */
        private int groupRole = 1;
        /**
         * A long, so it can hold values beyond the int range; this class does not fix its unit.
         */
        private long updatedAt = 0;
        private int groupingTag = 0;
        private String remarkExtra = "";
        /**
         * Null until set, so sorting or comparing members by getIndex() without a null check
         * throws.
         */
        private String index; // 字母索引
        /**
         * An int marker starting at 0 that callers change through setIsSel; nothing here limits it
         * to 0 or 1.
         */
        private int isSel = 0;


        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public String getRemarkName() {
            return remarkName;
        }

        public void setRemarkName(String remarkName) {
            this.remarkName = remarkName;
        }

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

        public int getGroupRole() {
            return groupRole;
        }

        public void setGroupRole(int groupRole) {
            this.groupRole = groupRole;
        }

        public long getUpdatedAt() {
            return updatedAt;
        }

        public void setUpdatedAt(long updatedAt) {
            this.updatedAt = updatedAt;
        }

        public int getGroupingTag() {
            return groupingTag;
        }

        public void setGroupingTag(int groupingTag) {
            this.groupingTag = groupingTag;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getGroupUserNickname() {
            return groupUserNickname;
        }

        public void setGroupUserNickname(String groupUserNickname) {
            this.groupUserNickname = groupUserNickname;
        }

        public String getRemarkExtra() {
            return remarkExtra;
        }

        public void setRemarkExtra(String remarkExtra) {
            this.remarkExtra = remarkExtra;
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
