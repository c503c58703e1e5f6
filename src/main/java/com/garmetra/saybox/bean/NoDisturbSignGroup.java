/*
 * Realm record in its own table; its only field, userId, is the primary key, so ids are unique.
 */
package com.garmetra.saybox.bean;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class NoDisturbSignGroup extends RealmObject {

    @PrimaryKey
    private long userId;

    public NoDisturbSignGroup() {

    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }
}
