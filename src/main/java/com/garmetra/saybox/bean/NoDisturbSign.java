/*
 * Realm-stored record holding only a user id as its primary key, so each id can appear once.
 */
package com.garmetra.saybox.bean;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class NoDisturbSign extends RealmObject {
    @PrimaryKey
    private long userId;

    public NoDisturbSign() {

    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }
}
