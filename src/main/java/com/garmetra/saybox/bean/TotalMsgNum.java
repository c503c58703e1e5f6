/*
 * Wraps one friendRequestCount under data. It is a string, so it needs parsing before any numeric
 * use.
 */
package com.garmetra.saybox.bean;

public class TotalMsgNum {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String friendRequestCount;

        public String getFriendRequestCount() {
            return friendRequestCount;
        }
    }
}
