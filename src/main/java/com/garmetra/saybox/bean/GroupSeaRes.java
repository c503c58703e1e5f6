/*
 * Paged result: data holds one page of group entries and totalPage, while showInfoFlag sits beside
 * data at the top level. Each entry has an int groupId but a string groupMemberCount, so the count
 * must be parsed before any arithmetic, and it is null rather than 0 when absent.
 */
package com.garmetra.saybox.bean;

import java.util.List;

public class GroupSeaRes {

    private DataBean data;
    private int showInfoFlag;

    public DataBean getData() {
        return data;
    }

    public int getShowInfoFlag() {
        return showInfoFlag;
    }

    public static class DataBean {

        private List<ListBean> list;
        private int totalPage;

        public List<ListBean> getList() {
            return list;
        }

        public int getTotalPage() {
            return totalPage;
        }

        public static class ListBean {

            private String groupAvatar;
            private int groupId;
            /**
             * In GroupInfoDetail the same name is an int, so values from the two classes need
             * conversion before they are compared.
             */
            private String groupMemberCount;
            private String introduce;
            private String newGroupName;
            private String tags;

            public String getGroupAvatar() {
                return groupAvatar;
            }

            public int getGroupId() {
                return groupId;
            }

            public String getGroupMemberCount() {
                return groupMemberCount;
            }

            public String getIntroduce() {
                return introduce;
            }

            public String getNewGroupName() {
                return newGroupName;
            }

            public String getTags() {
                return tags;
            }
        }
    }
}
