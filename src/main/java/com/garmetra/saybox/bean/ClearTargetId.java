/*
 * Holds a list of clear records, each with its own id, an int object type, a friend user id, a
 * group id and a creation time.
 */
package com.garmetra.saybox.bean;

import java.util.List;

public class ClearTargetId {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        /**
         * Int code; this class does not decide whether friendUserId or groupId applies.
         */
        private int clearObjType;
        private long createdAt;
        private int friendUserId;
        private int groupId;
        private int id;

        public int getClearObjType() {
            return clearObjType;
        }

        public long getCreatedAt() {
            return createdAt;
        }

        public int getFriendUserId() {
            return friendUserId;
        }

        public int getGroupId() {
            return groupId;
        }

        public int getId() {
            return id;
        }
    }
}
