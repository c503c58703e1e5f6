/*
 * Stand-in for io.realm.Case (Realm Java, served only with native code): string matching mode of
 * RealmQuery.
 */
package io.realm;

public enum Case {
    SENSITIVE,
    INSENSITIVE
}
