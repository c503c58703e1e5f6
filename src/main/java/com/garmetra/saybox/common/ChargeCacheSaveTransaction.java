/*
 * Transaction body that upserts the task's charge-state object, inserting it or replacing the row
 * with the same primary key.
 */
package com.garmetra.saybox.common;

import io.realm.Realm;

class ChargeCacheSaveTransaction implements Realm.Transaction {
    final ChargeCacheSaveTask outer;

    ChargeCacheSaveTransaction(final ChargeCacheSaveTask outer) {
        this.outer = outer;
    }

    @Override
    public void execute(Realm realm) {
        realm.copyToRealmOrUpdate(outer.cahrgeStateCache);
    }
}
