package com.garmetra.saybox.event;

// A group was renamed
public class UpateGroupName {
    private String groupId;
    private String groupName = "";

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }
}
