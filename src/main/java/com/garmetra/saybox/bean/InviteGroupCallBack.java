/*
 * Top-level holder of four lists and one object. beDelFriendList and canNotInviteData hold pairs
 * of remark name and user id, blackData holds Integers, groupMembers holds untyped Objects, and
 * data carries groupId and masterId strings. blackData here holds Integers while InviteCallBack's
 * holds strings, so ids from the two need conversion before comparison.
 */
package com.garmetra.saybox.bean;

import java.util.List;

public class InviteGroupCallBack {

    private List<BeDelFriendListBean> beDelFriendList;
    private List<Integer> blackData;
    private List<CanNotInviteDataBean> canNotInviteData;
    private DataBean data;
    /**
     * Elements are plain Object, so a caller must cast or inspect each one before use.
     */
    private List<Object> groupMembers;

    public List<BeDelFriendListBean> getBeDelFriendList() {
        return beDelFriendList;
    }

    public List<Integer> getBlackData() {
        return blackData;
    }

    public List<CanNotInviteDataBean> getCanNotInviteData() {
        return canNotInviteData;
    }

    public DataBean getData() {
        return data;
    }

    public List<Object> getGroupMembers() {
        return groupMembers;
    }

    public static class BeDelFriendListBean {

        private String remarkName;
        private String userId;

        public String getRemarkName() {
            return remarkName;
        }

        public String getUserId() {
            return userId;
        }
    }

    public static class CanNotInviteDataBean {

        private String remarkName;
        private String userId;

        public String getRemarkName() {
            return remarkName;
        }

        public String getUserId() {
            return userId;
        }
    }

    public static class DataBean {

        private String groupId;
        private String masterId;

        public String getGroupId() {
            return groupId;
        }

        public String getMasterId() {
            return masterId;
        }
    }
}
