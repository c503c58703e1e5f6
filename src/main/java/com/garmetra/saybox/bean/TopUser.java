/*
 * Lists entries under data, each a friendUserId string and an int status that reads 0 when absent;
 * the list itself is null until set.
 */
package com.garmetra.saybox.bean;

import java.util.List;

public class TopUser {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String friendUserId;
        private int status;

        public String getFriendUserId() {
            return friendUserId;
        }

        public int getStatus() {
            return status;
        }
    }
}
