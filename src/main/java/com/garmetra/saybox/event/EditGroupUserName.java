package com.garmetra.saybox.event;

// My nickname in the group was edited
public class EditGroupUserName {
    private String nickname = "";

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
