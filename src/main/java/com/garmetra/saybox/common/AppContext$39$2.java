package com.garmetra.saybox.common;

import com.garmetra.saybox.bean.GroupDisableCache;

import io.realm.Realm;

class AppContext$39$2 implements Realm.Transaction {
    final AppContext$39 this$1;
    final GroupDisableCache val$groupDisableCache;

    AppContext$39$2(final AppContext$39 this$1, final GroupDisableCache groupDisableCache) {
        this.this$1 = this$1;
        this.val$groupDisableCache = groupDisableCache;
    }

    /**
     * Inserts val$groupDisableCache or overwrites the stored object with the same primary key. The
     * class must have a primary key.
     */
    public void execute(Realm realm) {
        realm.copyToRealmOrUpdate(this.val$groupDisableCache);
    }
}
