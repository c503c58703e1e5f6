/*
 * Wraps a response's data object, which carries a single int postId and nothing else.
 */
package com.garmetra.saybox.bean;

public class FabuNewCallBack {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private int postId;

        public int getPostId() {
            return postId;
        }
    }
}
