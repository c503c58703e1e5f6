/*
 * Stand-in for io.realm.RealmObject (Realm Java, served only with native code): base of the app's
 * cached model classes. Rows are plain objects kept by Realm's store.
 */
package io.realm;

public abstract class RealmObject {
}
