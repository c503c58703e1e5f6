/*
 * Stand-in for io.realm.RealmResults (Realm Java, served only with native code). A live, read-only
 * list: it re-runs its query whenever the store has changed, as Realm's results follow commits.
 */
package io.realm;

import java.util.AbstractList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

public class RealmResults<E extends RealmObject> extends AbstractList<E> {

    private final RealmQuery<E> query;
    private List<E> rows;
    private int seen;

    RealmResults(RealmQuery<E> query) {
        this.query = query;
    }

    private List<E> rows() {
        Realm.LOCK.lock();
        try {
            if (rows == null || seen != Realm.version) {
                rows = query.run();
                seen = Realm.version;
            }
            return rows;
        } finally {
            Realm.LOCK.unlock();
        }
    }

    @Override
    public E get(int location) {
        return rows().get(location);
    }

    @Override
    public int size() {
        return rows().size();
    }

    /** Removes every row of these results from the store; false when there was none. */
    public boolean deleteAllFromRealm() {
        Realm.LOCK.lock();
        try {
            List<E> matched = rows();
            if (matched.isEmpty()) {
                return false;
            }
            Set<E> gone = Collections.newSetFromMap(new IdentityHashMap<>());
            gone.addAll(matched);
            Realm.table(query.type()).removeIf(gone::contains);
            Realm.changed(query.type());
            return true;
        } finally {
            Realm.LOCK.unlock();
        }
    }

    public void deleteFromRealm(int location) {
        Realm.LOCK.lock();
        try {
            E row = rows().get(location);
            Realm.table(query.type()).removeIf(r -> r == row);
            Realm.changed(query.type());
        } finally {
            Realm.LOCK.unlock();
        }
    }
}
