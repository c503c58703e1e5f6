package com.garmetra.saybox.common;

import com.garmetra.saybox.bean.GroupDisableCache;

import io.realm.Realm;

class GroupMuteSaveTransaction2 implements Realm.Transaction {
    final GroupStatusOwner outer;
    final GroupDisableCache groupDisableCache;

    GroupMuteSaveTransaction2(final GroupStatusOwner outer, final GroupDisableCache groupDisableCache) {
        this.outer = outer;
        this.groupDisableCache = groupDisableCache;
    }

    /**
     * Inserts groupDisableCache or overwrites the stored object with the same primary key. The
     * class must have a primary key.
     */
    public void execute(Realm realm) {
        realm.copyToRealmOrUpdate(this.groupDisableCache);
    }
}
