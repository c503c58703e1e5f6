/*
 * Transaction body that deletes every row of a result set queried by ChargeCacheSaveTask. The
 * realm argument is not used. The results must come from the same thread and instance running the
 * transaction, which the task's synchronous executeTransaction provides.
 */
package com.garmetra.saybox.common;

import io.realm.Realm;
import io.realm.RealmResults;

class ChargeUnreadDeleteTransaction implements Realm.Transaction {
    final ChargeCacheSaveTask outer;
    final RealmResults chargeUnreadCacheList;

    ChargeUnreadDeleteTransaction(final ChargeCacheSaveTask outer, final RealmResults chargeUnreadCacheList) {
        this.outer = outer;
        this.chargeUnreadCacheList = chargeUnreadCacheList;
    }

    @Override
    public void execute(Realm realm) {
        chargeUnreadCacheList.deleteAllFromRealm();
    }
}
