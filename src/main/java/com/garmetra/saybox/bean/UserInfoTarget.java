/*
 * Read-only holder for one user's profile: the outer object wraps a single DataBean, which carries
 * profile, friend-request and group fields plus a nested remarks bean. No class here has a setter
 * or a constructor taking values, so fields are filled only by reflection (for example by a JSON
 * mapper). Otherwise they keep Java defaults: null for String, List and bean fields, and 0 for
 * each int.
 */
package com.garmetra.saybox.bean;

import java.util.List;

public class UserInfoTarget {

    /**
     * Null when the payload had no data object; check it before calling any DataBean getter.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Every numeric field is a primitive int, so a missing value reads as 0 and cannot be told
     * apart from a real 0. Codes such as status, relationship and privilege have no meaning
     * defined in this class.
     */
    public static class DataBean {

        private String address;
        private String authKey;
        private String avatar;
        private int beautifulUID;
        /**
         * Null, not empty, when the list is absent, so iterate only after a null check.
         */
        private List<String> forumPostImgList;
        private String friendRequestId;
        private int friendRequestStatus;
        /**
         * Gender is an int here but a String in UserPhotoInfo.DataBean, so values from the two
         * beans cannot be compared without converting.
         */
        private int gender;
        private String groupUserNickname;
        private int isShowPost;
        private String joinGroupByNickname;
        private int joinGroupByUserId;
        private String nickname;
        private int nicknameColor;
        private int privilege;
        private String rankLevel;
        private int rankNum;
        private int relationship;
        private int sPrivilege;
        private String signature;
        private int status;
        /**
         * Null when no remarks were sent, and getUserFriendRemarks returns it as is, so callers
         * reading remarkName must check it first.
         */
        private UserFriendRemarksBean userFriendRemarks;
        private String userId;
        private int userIsInGroup;
        private String username;

        public String getAddress() {
            return address;
        }

        public String getAuthKey() {
            return authKey;
        }

        public String getAvatar() {
            return avatar;
        }

        public int getBeautifulUID() {
            return beautifulUID;
        }

        public List<String> getForumPostImgList() {
            return forumPostImgList;
        }

        public String getFriendRequestId() {
            return friendRequestId;
        }

        public int getFriendRequestStatus() {
            return friendRequestStatus;
        }

        public int getGender() {
            return gender;
        }

        public String getGroupUserNickname() {
            return groupUserNickname;
        }

        public int getIsShowPost() {
            return isShowPost;
        }

        public String getJoinGroupByNickname() {
            return joinGroupByNickname;
        }

        public int getJoinGroupByUserId() {
            return joinGroupByUserId;
        }

        public String getNickname() {
            return nickname;
        }

        public int getNicknameColor() {
            return nicknameColor;
        }

        public int getPrivilege() {
            return privilege;
        }

        public String getRankLevel() {
            return rankLevel;
        }

        public int getRankNum() {
            return rankNum;
        }

        public int getRelationship() {
            return relationship;
        }

        public int getsPrivilege() {
            return sPrivilege;
        }

        public String getSignature() {
            return signature;
        }

        public int getStatus() {
            return status;
        }

        public UserFriendRemarksBean getUserFriendRemarks() {
            return userFriendRemarks;
        }

        public String getUserId() {
            return userId;
        }

        public int getUserIsInGroup() {
            return userIsInGroup;
        }

        public String getUsername() {
            return username;
        }

        /**
         * Every remark field is a String, including remarkSourceNum, which needs parsing before
         * any numeric use.
         */
        public static class UserFriendRemarksBean {

            private String channelName;
            private String remarkExtra;
            private String remarkName;
            private String remarkSource;
            private String remarkSourceNum;

            public String getChannelName() {
                return channelName;
            }

            public String getRemarkExtra() {
                return remarkExtra;
            }

            public String getRemarkName() {
                return remarkName;
            }

            public String getRemarkSource() {
                return remarkSource;
            }

            public String getRemarkSourceNum() {
                return remarkSourceNum;
            }
        }
    }
}
