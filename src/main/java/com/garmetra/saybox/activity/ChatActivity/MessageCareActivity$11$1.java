/*
 * Realm write transaction that deletes every object in the RealmResults it was given at
 * construction.
 */
package com.garmetra.saybox.activity.ChatActivity;

import io.realm.Realm;
import io.realm.RealmResults;

class MessageCareActivity$11$1 implements Realm.Transaction {
    final MessageCareActivity$11 this$1;
    final RealmResults val$messageCareCacheList;

    MessageCareActivity$11$1(MessageCareActivity$11 outer, RealmResults messageCareCacheList) {
        this.this$1 = outer;
        this.val$messageCareCacheList = messageCareCacheList;
    }

    @Override
    public void execute(Realm realm) {
        // Realm runs execute inside a write transaction, which deleteAllFromRealm needs; the realm
        // argument itself is not used.
        this.val$messageCareCacheList.deleteAllFromRealm();
    }
}
