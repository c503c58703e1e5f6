package com.garmetra.saybox.bean.room;

import java.util.List;

import io.realm.Realm;
import io.realm.RealmObject;

/**
 * Insert access, in the DAO form of this package, for caches that live in Realm. A row whose
 * primary key is already stored replaces it.
 */
public class RealmCacheDao<T extends RealmObject> {

    public void insertAll(final List<T> caches) {
        Realm instance = Realm.getDefaultInstance();
        try {
            instance.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    realm.copyToRealmOrUpdate(caches);
                }
            });
        } finally {
            instance.close();
        }
    }
}
