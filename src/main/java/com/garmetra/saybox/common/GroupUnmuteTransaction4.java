package com.garmetra.saybox.common;

import io.realm.Realm;
import io.realm.RealmResults;

class GroupUnmuteTransaction4 implements Realm.Transaction {
    final GroupStatusOwner2 outer;
    final RealmResults threadList;

    GroupUnmuteTransaction4(final GroupStatusOwner2 outer, final RealmResults threadList) {
        this.outer = outer;
        this.threadList = threadList;
    }

    /**
     * Realm runs this inside a write transaction, which deleteAllFromRealm requires. Every result
     * in threadList is removed.
     */
    public void execute(Realm realm) {
        this.threadList.deleteAllFromRealm();
    }
}
