/*
 * Models a paged group-list reply: a status code and message wrapped around a data block with the
 * total count, the page count and a list of group entries. Each ListBean entry carries a group's
 * id, name, avatar, owner id, notice, settings and member values. Only index and groupMemberCount
 * start with defaults. No method computes anything: every member is a getter or setter, so totals,
 * paging and groupCount stay exactly as they were set.
 */
package com.garmetra.saybox.bean;

import java.util.List;

public class MyGroupNew {

    /**
     * Boxed Integer that is null until set. Unboxing it to int while it is null throws
     * NullPointerException, so check for null first.
     */
    private Integer code;
    private DataBean data;
    private String message;

    /**
     * Starts at 0 and does not depend on data. Nothing here counts data.list, so the value only
     * changes through setGroupCount.
     */
    private int groupCount = 0;

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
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

    public int getGroupCount() {
        return groupCount;
    }

    public void setGroupCount(int groupCount) {
        this.groupCount = groupCount;
    }

    /**
     * Paging block: totalCount and totalPage describe the whole result, while list holds only the
     * entries carried in this object.
     */
    public static class DataBean {

        /**
         * Stored as Double, so a count of 12 reads back as 12.0. Use intValue() to get an integer
         * count, and check for null first, because an unset Double is null.
         */
        private Double totalCount;
        private Double totalPage;
        /**
         * Null until set, so iterating it without a null check throws. An empty list is a
         * different state from an unset one.
         */
        private List<ListBean> list;

        public Double getTotalCount() {
            return totalCount;
        }

        public void setTotalCount(Double totalCount) {
            this.totalCount = totalCount;
        }

        public Double getTotalPage() {
            return totalPage;
        }

        public void setTotalPage(Double totalPage) {
            this.totalPage = totalPage;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * One group entry. Its numeric fields are boxed Integer and start as null, unlike index
         * and groupMemberCount.
         */
        public static class ListBean {

            private Integer groupId;
            private String groupAvatar;
            private String groupName;
            private Integer masterId;
            private String groupNotice;
            /**
             * inviteMasterVerify, groupStatus, isUseQrCode, groupMemberSave, allForbiddenWords and
             * searchType are raw Integers. This class gives their values no meaning or range and
             * accepts any value, including null.
             */
            private Integer inviteMasterVerify;
            private Integer groupStatus;
            private String groupUserNickname;
            /**
             * Typed as Object, like showGroupNickname, isSaveGroup, openVerifyMsg and
             * adminUserIdList. The getter returns whatever object was stored, so a caller must
             * check its runtime type with instanceof before casting, or a ClassCastException
             * follows.
             */
            private Object msgFreeDisturb;
            private Object showGroupNickname;
            private Object isSaveGroup;
            private Integer isUseQrCode;
            private Object openVerifyMsg;
            private Integer groupMemberSave;
            private Integer allForbiddenWords;
            private Integer groupNumber;
            private String introduce;
            private Integer searchType;
            private Object adminUserIdList;

            /**
             * Starts as an empty string rather than null, so getIndex() returns non-null unless
             * null is passed to setIndex. Nothing in this class fills it.
             */
            private String index = "";
            /**
             * A primitive that starts at 0, so it can never be null. No code here derives it from
             * the other fields.
             */
            private int groupMemberCount = 0;

            public Integer getGroupId() {
                return groupId;
            }

            public void setGroupId(Integer groupId) {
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

            public Integer getMasterId() {
                return masterId;
            }

            public void setMasterId(Integer masterId) {
                this.masterId = masterId;
            }

            public String getGroupNotice() {
                return groupNotice;
            }

            public void setGroupNotice(String groupNotice) {
                this.groupNotice = groupNotice;
            }

            public Integer getInviteMasterVerify() {
                return inviteMasterVerify;
            }

            public void setInviteMasterVerify(Integer inviteMasterVerify) {
                this.inviteMasterVerify = inviteMasterVerify;
            }

            public Integer getGroupStatus() {
                return groupStatus;
            }

            public void setGroupStatus(Integer groupStatus) {
                this.groupStatus = groupStatus;
            }

            public String getGroupUserNickname() {
                return groupUserNickname;
            }

            public void setGroupUserNickname(String groupUserNickname) {
                this.groupUserNickname = groupUserNickname;
            }

            public Object getMsgFreeDisturb() {
                return msgFreeDisturb;
            }

            public void setMsgFreeDisturb(Object msgFreeDisturb) {
                this.msgFreeDisturb = msgFreeDisturb;
            }

            public Object getShowGroupNickname() {
                return showGroupNickname;
            }

            public void setShowGroupNickname(Object showGroupNickname) {
                this.showGroupNickname = showGroupNickname;
            }

            public Object getIsSaveGroup() {
                return isSaveGroup;
            }

            public void setIsSaveGroup(Object isSaveGroup) {
                this.isSaveGroup = isSaveGroup;
            }

            public Integer getIsUseQrCode() {
                return isUseQrCode;
            }

            public void setIsUseQrCode(Integer isUseQrCode) {
                this.isUseQrCode = isUseQrCode;
            }

            public Object getOpenVerifyMsg() {
                return openVerifyMsg;
            }

            public void setOpenVerifyMsg(Object openVerifyMsg) {
                this.openVerifyMsg = openVerifyMsg;
            }

            public Integer getGroupMemberSave() {
                return groupMemberSave;
            }

            public void setGroupMemberSave(Integer groupMemberSave) {
                this.groupMemberSave = groupMemberSave;
            }

            public Integer getAllForbiddenWords() {
                return allForbiddenWords;
            }

            public void setAllForbiddenWords(Integer allForbiddenWords) {
                this.allForbiddenWords = allForbiddenWords;
            }

            public Integer getGroupNumber() {
                return groupNumber;
            }

            public void setGroupNumber(Integer groupNumber) {
                this.groupNumber = groupNumber;
            }

            public String getIntroduce() {
                return introduce;
            }

            public void setIntroduce(String introduce) {
                this.introduce = introduce;
            }

            public Integer getSearchType() {
                return searchType;
            }

            public void setSearchType(Integer searchType) {
                this.searchType = searchType;
            }

            public Object getAdminUserIdList() {
                return adminUserIdList;
            }

            public void setAdminUserIdList(Object adminUserIdList) {
                this.adminUserIdList = adminUserIdList;
            }

            public String getIndex() {
                return index;
            }

            /**
             * Accepts null, which would undo the empty-string default.
             */
            public void setIndex(String index) {
                this.index = index;
            }

            public int getGroupMemberCount() {
                return groupMemberCount;
            }

            /**
             * No range check is made, so a negative count is stored as given.
             */
            public void setGroupMemberCount(int groupMemberCount) {
                this.groupMemberCount = groupMemberCount;
            }
        }
    }
}
