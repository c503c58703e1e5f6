/*
 * Holds a list of entries, each pairing an int postId with a string uniqueId and a createdAt
 * string; the class has no setters, so only reflection can fill these values.
 */
package com.garmetra.saybox.bean;

import java.util.List;

public class FabuState {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String createdAt;
        private int postId;
        private String uniqueId;

        public String getCreatedAt() {
            return createdAt;
        }

        public int getPostId() {
            return postId;
        }

        public String getUniqueId() {
            return uniqueId;
        }
    }
}
