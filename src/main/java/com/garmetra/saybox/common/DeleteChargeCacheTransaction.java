/*
 * Deletes every row of a query result handed in by the caller, then posts a RefreshMutiSendState
 * event on the default EventBus.
 */
package com.garmetra.saybox.common;

import com.garmetra.saybox.event.RefreshMutiSendState;

import io.realm.Realm;
import io.realm.RealmResults;

import org.greenrobot.eventbus.EventBus;

class DeleteChargeCacheTransaction implements Realm.Transaction {
    final RealmResults chargeUnreadCacheList;

    DeleteChargeCacheTransaction(RealmResults realmResults) {
        this.chargeUnreadCacheList = realmResults;
    }

    public void execute(Realm realm) {
        this.chargeUnreadCacheList.deleteAllFromRealm();
        // Posted from inside execute, so the event goes out before the transaction commits.
        EventBus.getDefault().post(new RefreshMutiSendState());
    }
}
