package com.garmetra.saybox.bean;

public class FabuNewCallBack {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String postId;

        public String getPostId() {
            return postId;
        }
    }
}
