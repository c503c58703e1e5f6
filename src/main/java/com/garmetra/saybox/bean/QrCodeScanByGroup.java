/*
 * Group details for a scanned code, under data: avatar, id, name and member count, the group
 * status and verification settings, two tip fields and the code owner's id. Ids and flags mix int
 * and String types, so callers must use the matching comparison for each.
 */
package com.garmetra.saybox.bean;

public class QrCodeScanByGroup {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String groupAvatar;
        private int groupId;
        private String groupMemberCount;
        private String groupName;
        /**
         * An int, while groupScanQrCodeTxtTip holds text; an absent value reads as 0, so 0 cannot
         * be told apart from missing.
         */
        private int groupScanQrCodeTip;
        private String groupScanQrCodeTxtTip;
        private String groupStatus;
        /**
         * Flags kept as strings, so compare them with equals, not ==; absent values stay null.
         */
        private String inviteMasterVerify;
        private String openVerifyMsg;
        private String qrCodeOwnerUserId;

        public String getGroupAvatar() {
            return groupAvatar;
        }

        public int getGroupId() {
            return groupId;
        }

        public String getGroupMemberCount() {
            return groupMemberCount;
        }

        public String getGroupName() {
            return groupName;
        }

        public int getGroupScanQrCodeTip() {
            return groupScanQrCodeTip;
        }

        public String getGroupScanQrCodeTxtTip() {
            return groupScanQrCodeTxtTip;
        }

        public String getGroupStatus() {
            return groupStatus;
        }

        public String getInviteMasterVerify() {
            return inviteMasterVerify;
        }

        public String getOpenVerifyMsg() {
            return openVerifyMsg;
        }

        public String getQrCodeOwnerUserId() {
            return qrCodeOwnerUserId;
        }
    }
}
