/*
 * Stand-in for io.realm.RealmConfiguration (Realm Java, served only with native code). The JSON
 * store of this Realm stand-in matches fields by name, so it needs no schema version or migration;
 * the settings are accepted and change nothing.
 */
package io.realm;

public class RealmConfiguration {

    public static class Builder {

        public Builder schemaVersion(long schemaVersion) {
            return this;
        }

        public Builder deleteRealmIfMigrationNeeded() {
            return this;
        }

        public Builder allowWritesOnUiThread(boolean allow) {
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration();
        }
    }
}
