/*
 * A Realm-stored record that holds only a group id as its primary key, so each stored row carries
 * nothing beyond the group it names.
 */
package com.garmetra.saybox.bean;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class GroupDisableCache extends RealmObject {
    @PrimaryKey
    private long groupId;

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }
}
