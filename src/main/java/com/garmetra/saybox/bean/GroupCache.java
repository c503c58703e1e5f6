/*
 * Persists a group's avatar and name as a Realm row keyed by groupId, with at most one row per
 * group id; both strings stay null until set.
 */
package com.garmetra.saybox.bean;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class GroupCache extends RealmObject {

    @PrimaryKey
    private long groupId;  // 群id

    private String groupAvatar;     // 群头像

    private String groupName;   // 群名称

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public String getGroupAvatar() {
        return groupAvatar;
    }

    public void setGroupAvatar(String groupAvatar) {
        this.groupAvatar = groupAvatar;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    /**
     * Left empty, so groupId starts at 0 and groupAvatar and groupName start as null.
     */
    public GroupCache() {

    }
}
