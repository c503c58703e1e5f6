/*
 * Deletes only the first row of the given query result. The result must hold at least one row, and
 * later rows stay.
 */
package com.garmetra.saybox.common;

import io.realm.Realm;
import io.realm.RealmResults;

class DeleteNoDisturbTransaction implements Realm.Transaction {
    final RealmResults noDisturbList;

    DeleteNoDisturbTransaction(RealmResults realmResults) {
        this.noDisturbList = realmResults;
    }

    public void execute(Realm realm) {
        this.noDisturbList.deleteFromRealm(0);
    }
}
