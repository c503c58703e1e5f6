package com.garmetra.saybox.event;

// A post was deleted
public class updateFind {
    private String postId = "";

    public String getPostId() {
        return postId;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }
}
