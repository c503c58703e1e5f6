/*
 * Carries a paged list of request entries. Each ListBean implements the adapter library's
 * MultiItemEntity, so one list can mix row layouts, with each row's layout chosen by getItemType.
 * Most fields are read-only. isLoad, itemType, pinnedHeaderName and requestStatus have setters, so
 * these four are the values that can change on the client after the entries are read. Every int
 * field reads 0 and every String reads null until filled.
 */
package com.garmetra.saybox.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class InviteReqList {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * list is null and totalPage is 0 when absent, so check for an empty result before
         * iterating.
         */
        private List<ListBean> list;
        private int totalPage;

        public List<ListBean> getList() {
            return list;
        }

        public int getTotalPage() {
            return totalPage;
        }

        /**
         * Because this implements MultiItemEntity, a multi-type adapter asks getItemType for each
         * position. The value held in itemType therefore decides which registered layout draws the
         * row.
         */
        public static class ListBean implements MultiItemEntity {

            /**
             * allGroupMembersId and allGroupMembersNicknames are single Strings, not lists.
             * Splitting them into individual members is left to callers.
             */
            private String allGroupMembersId;
            private String allGroupMembersNicknames;
            /**
             * allowedJoin, isLoad, isRead and joinGroupType are int flags rather than booleans, so
             * callers compare them against numbers.
             */
            private int allowedJoin;
            private String avatar;
            private int groupId;
            private String groupName;
            /**
             * id, groupId and userId are ints, while inviteId and inviterId are Strings. Comparing
             * ids across these fields needs a conversion first.
             */
            private int id;
            private String inviteId;
            private String inviteUsername;
            private String inviterId;
            private int isLoad;
            private int isRead;
            /**
             * itemType is not fixed by the payload. setItemType can assign the row type after the
             * entries are read, and until then it holds the parsed value or 0.
             */
            private int itemType;
            private int joinGroupType;
            private String openId;
            private String openVerifyMsgContent;
            private String pinnedHeaderName;
            private String refuseReason;
            private String remarkName;
            private int requestStatus;
            private String updatedAt;
            private int userId;
            private String username;

            public String getAllGroupMembersId() {
                return allGroupMembersId;
            }

            public String getAllGroupMembersNicknames() {
                return allGroupMembersNicknames;
            }

            public int getAllowedJoin() {
                return allowedJoin;
            }

            public String getAvatar() {
                return avatar;
            }

            public int getGroupId() {
                return groupId;
            }

            public String getGroupName() {
                return groupName;
            }

            public int getId() {
                return id;
            }

            public String getInviteId() {
                return inviteId;
            }

            public String getInviteUsername() {
                return inviteUsername;
            }

            public String getInviterId() {
                return inviterId;
            }

            public int getIsLoad() {
                return isLoad;
            }

            /**
             * Overwrites isLoad on this same object, so every holder of the entry sees the new
             * value.
             */
            public void setIsLoad(int isLoad) {
                this.isLoad = isLoad;
            }

            public int getIsRead() {
                return isRead;
            }

            /**
             * Returns the stored itemType unchanged. The view type is whatever was parsed or most
             * recently set.
             */
            @Override
            public int getItemType() {
                return itemType;
            }

            public void setItemType(int itemType) {
                this.itemType = itemType;
            }

            public int getJoinGroupType() {
                return joinGroupType;
            }

            public String getOpenId() {
                return openId;
            }

            public String getOpenVerifyMsgContent() {
                return openVerifyMsgContent;
            }

            public String getPinnedHeaderName() {
                return pinnedHeaderName;
            }

            /**
             * Stores the given name as is. Null is accepted and nothing is trimmed or checked.
             */
            public void setPinnedHeaderName(String pinnedHeaderName) {
                this.pinnedHeaderName = pinnedHeaderName;
            }

            public String getRefuseReason() {
                return refuseReason;
            }

            public String getRemarkName() {
                return remarkName;
            }

            public int getRequestStatus() {
                return requestStatus;
            }

            /**
             * Replaces the parsed status in place. This class only stores the new value and sends
             * it nowhere.
             */
            public void setRequestStatus(int requestStatus) {
                this.requestStatus = requestStatus;
            }

            public String getUpdatedAt() {
                return updatedAt;
            }

            public int getUserId() {
                return userId;
            }

            public String getUsername() {
                return username;
            }
        }
    }
}
