/*
 * Three top-level lists: blackData holds plain strings, while canNotInviteData and data hold pairs
 * of remark name and user id. The two pair types have the same fields but are separate classes, so
 * an entry cannot move between the two lists without being copied.
 */
package com.garmetra.saybox.bean;

import java.util.List;

public class InviteCallBack {

    private List<String> blackData;
    private List<CanNotInviteDataBean> canNotInviteData;
    private List<DataBean> data;

    public List<String> getBlackData() {
        return blackData;
    }

    public List<CanNotInviteDataBean> getCanNotInviteData() {
        return canNotInviteData;
    }

    public List<DataBean> getData() {
        return data;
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

        private String remarkName;
        private String userId;

        public String getRemarkName() {
            return remarkName;
        }

        public String getUserId() {
            return userId;
        }
    }
}
