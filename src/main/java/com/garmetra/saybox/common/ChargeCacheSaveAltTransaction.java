/*
 * Realm transaction body for the alternate charge save: copyToRealmOrUpdate inserts the task's
 * charge-state object or replaces the row with the same primary key.
 */
package com.garmetra.saybox.common;

import io.realm.Realm;

class ChargeCacheSaveAltTransaction implements Realm.Transaction {
    final ChargeCacheSaveAltTask outer;

    ChargeCacheSaveAltTransaction(final ChargeCacheSaveAltTask outer) {
        this.outer = outer;
    }

    @Override
    public void execute(Realm realm) {
        realm.copyToRealmOrUpdate(outer.cahrgeStateCache);
    }
}
