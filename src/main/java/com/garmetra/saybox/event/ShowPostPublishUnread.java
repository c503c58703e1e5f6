package com.garmetra.saybox.event;

// A friend published a post; avatar of the poster
public class ShowPostPublishUnread {
    private String avatar;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
