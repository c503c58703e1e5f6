/*
 * Holds a user's privacy, search and notification settings in a single DataBean. Like the other
 * beans here it is read-only, and its lower-case class name must be matched exactly wherever it is
 * referenced.
 */
package com.garmetra.saybox.bean;

public class getUserSecret {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * All twenty settings are Strings rather than booleans or ints, so they must be compared with
     * equals, never with ==. Each may be null when the response omits it, and this class does not
     * define the allowed values.
     */
    public static class DataBean {

        private String actionPost;
        private String addFriendValid;
        /**
         * The six fields ending in Search are independent settings; none is derived from another,
         * so each must be set and read on its own.
         */
        private String authKeySearch;
        private String canInvite;
        private String cellphoneSearch;
        private String closeNoReadMsg;
        private String groupChatSearch;
        /**
         * A String here but an int in UserPhotoInfo.DataBean, so the two values need converting
         * before comparison.
         */
        private String hideAchatNumber;
        private String hideChattingInput;
        private String hideOnlineTime;
        private String hideVipLogo;
        private String isNoticeReceive;
        private String msgShock;
        private String msgVoice;
        private String qrCodeSearch;
        private String sayHello;
        private String seePost;
        private String showNoticeDetail;
        private String userIdsSearch;
        private String usernameSearch;

        public String getActionPost() {
            return actionPost;
        }

        public String getAddFriendValid() {
            return addFriendValid;
        }

        public String getAuthKeySearch() {
            return authKeySearch;
        }

        public String getCanInvite() {
            return canInvite;
        }

        public String getCellphoneSearch() {
            return cellphoneSearch;
        }

        public String getCloseNoReadMsg() {
            return closeNoReadMsg;
        }

        public String getGroupChatSearch() {
            return groupChatSearch;
        }

        public String getHideAchatNumber() {
            return hideAchatNumber;
        }

        public String getHideChattingInput() {
            return hideChattingInput;
        }

        public String getHideOnlineTime() {
            return hideOnlineTime;
        }

        public String getHideVipLogo() {
            return hideVipLogo;
        }

        public String getIsNoticeReceive() {
            return isNoticeReceive;
        }

        public String getMsgShock() {
            return msgShock;
        }

        public String getMsgVoice() {
            return msgVoice;
        }

        public String getQrCodeSearch() {
            return qrCodeSearch;
        }

        public String getSayHello() {
            return sayHello;
        }

        public String getSeePost() {
            return seePost;
        }

        public String getShowNoticeDetail() {
            return showNoticeDetail;
        }

        public String getUserIdsSearch() {
            return userIdsSearch;
        }

        public String getUsernameSearch() {
            return usernameSearch;
        }
    }
}
