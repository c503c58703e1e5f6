/*
 * Holds five int counts under data, named beBlack, beDelete, illegalFriend, illegalGroup and off,
 * each read through its own getter.
 */
package com.garmetra.saybox.bean;

public class ClearInfo {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * Primitives, so an unset count reads as 0 rather than null, and a 0 cannot tell a missing
         * value from none.
         */
        private int beBlackCount;
        private int beDeleteCount;
        private int illegalFriendCount;
        private int illegalGroupCount;
        private int offCount;

        public int getBeBlackCount() {
            return beBlackCount;
        }

        public int getBeDeleteCount() {
            return beDeleteCount;
        }

        public int getIllegalFriendCount() {
            return illegalFriendCount;
        }

        public int getIllegalGroupCount() {
            return illegalGroupCount;
        }

        public int getOffCount() {
            return offCount;
        }
    }
}
