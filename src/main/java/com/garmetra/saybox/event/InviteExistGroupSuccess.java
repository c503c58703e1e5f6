/*
 * Holds three lists of strings about invited users, each null until its own setter runs; the
 * setters keep the caller's list reference rather than a copy.
 */
package com.garmetra.saybox.event;

import java.util.List;

// Members were invited into the group
public class InviteExistGroupSuccess {
    private List<String> userIds;
    private List<String> userNames;
    private List<String> userAvatars;

    public void setUserIds(List<String> userIds) {
        this.userIds = userIds;
    }

    public void setUserNames(List<String> userNames) {
        this.userNames = userNames;
    }

    public void setUserAvatars(List<String> userAvatars) {
        this.userAvatars = userAvatars;
    }
}
