package com.garmetra.saybox.event;

import java.util.List;

// Members were removed from the group
public class RemoveGroupMemberSuccess {
    private List<String> userIds;
    private List<String> userNames;

    public void setUserIds(List<String> userIds) {
        this.userIds = userIds;
    }

    public void setUserNames(List<String> userNames) {
        this.userNames = userNames;
    }
}
