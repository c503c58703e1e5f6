/*
 * Realm transaction body that upserts the task's card-pack state: copyToRealmOrUpdate inserts a
 * new row or overwrites the row with the same primary key.
 */
package com.garmetra.saybox.common;

import io.realm.Realm;

class CardPackCacheSaveTransaction implements Realm.Transaction {
    final CardPackCacheSaveTask outer;

    CardPackCacheSaveTransaction(final CardPackCacheSaveTask outer) {
        this.outer = outer;
    }

    @Override
    public void execute(Realm realm) {
        realm.copyToRealmOrUpdate(outer.redPacketStateCache);
    }
}
