/*
 * Realm transaction that deletes the first element of the captured results val$noDisturbList.
 * Realm requires deletions to happen inside a write transaction, which is why it is wrapped this
 * way.
 */
package com.garmetra.saybox.common;

import io.realm.Realm;
import io.realm.RealmResults;

class AppContext$31$2 implements Realm.Transaction {
    final AppContext$31 this$1;
    final RealmResults val$noDisturbList;

    AppContext$31$2(final AppContext$31 this$1, final RealmResults val$noDisturbList) {
        this.this$1 = this$1;
        this.val$noDisturbList = val$noDisturbList;
    }

    public void execute(Realm realm) {
        // Only index 0 is removed, whatever else the list holds.
        this.val$noDisturbList.deleteFromRealm(0);
    }
}
