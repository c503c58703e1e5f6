/*
 * Transaction body that upserts the task's red-packet state: copyToRealmOrUpdate adds a new row or
 * overwrites the row with the same primary key.
 */
package com.garmetra.saybox.common;

import io.realm.Realm;

class RedPacketCacheSaveTransaction implements Realm.Transaction {
    final RedPacketCacheSaveTask outer;

    RedPacketCacheSaveTransaction(final RedPacketCacheSaveTask outer) {
        this.outer = outer;
    }

    @Override
    public void execute(Realm realm) {
        realm.copyToRealmOrUpdate(outer.redPacketStateCache);
    }
}
