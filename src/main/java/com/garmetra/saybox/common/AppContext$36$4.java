package com.garmetra.saybox.common;

import io.realm.Realm;
import io.realm.RealmResults;

class AppContext$36$4 implements Realm.Transaction {
    final AppContext$36 this$1;
    final RealmResults val$threadList;

    AppContext$36$4(final AppContext$36 this$1, final RealmResults val$threadList) {
        this.this$1 = this$1;
        this.val$threadList = val$threadList;
    }

    /**
     * Realm runs this inside a write transaction, which deleteAllFromRealm requires. Every result
     * in val$threadList is removed.
     */
    public void execute(Realm realm) {
        this.val$threadList.deleteAllFromRealm();
    }
}
