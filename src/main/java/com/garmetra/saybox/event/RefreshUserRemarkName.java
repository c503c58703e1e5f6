/*
 * Pairs a target id with its new display name; both strings start empty and each has a getter and
 * setter.
 */
package com.garmetra.saybox.event;

// Remark name of targetId
public class RefreshUserRemarkName {
    private String targetId = "";
    private String targetName = "";

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public String getTargetName() {
        return targetName;
    }

    public void setTargetName(String targetName) {
        this.targetName = targetName;
    }
}
