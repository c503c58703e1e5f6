/*
 * Models a paged search result. DataBean pairs an int totalPage with ListBean rows, and each row
 * has three Strings: groupAvatar, groupId and newGroupName.
 */
package com.garmetra.saybox.bean;

import java.util.List;

public class MyGroupSearchRes {

    private DataBean data;

    public DataBean getData() {
        return data;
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
            private String groupId;
            /**
             * This row exposes newGroupName rather than the groupName used in MyGroup, so code
             * that shows both kinds of row must call different getters.
             */
            private String newGroupName;

            public String getGroupAvatar() {
                return groupAvatar;
            }

            public String getGroupId() {
                return groupId;
            }

            public String getNewGroupName() {
                return newGroupName;
            }
        }
    }
}
