/*
 * Groups the text typed for a join request with the group and inviter it refers to, as five fields
 * with getters and setters; the string fields stay null until set.
 */
package com.garmetra.saybox.event;

// Join request typed for a group card invite
public class PostVertifyInCardMsg {
    private String content;
    private String groupId;
    private String groupName;
    /**
     * Stored as an int, unlike the string group id, and defaults to 0, so an unset inviter reads
     * the same as an inviter whose id is 0.
     */
    private int invitorId = 0;
    private String invitorName;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public int getInvitorId() {
        return invitorId;
    }

    public void setInvitorId(int invitorId) {
        this.invitorId = invitorId;
    }

    public String getInvitorName() {
        return invitorName;
    }

    public void setInvitorName(String invitorName) {
        this.invitorName = invitorName;
    }
}
