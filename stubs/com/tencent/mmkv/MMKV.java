/*
 * Stand-in for com.tencent.mmkv.MMKV. The served com.tencent:mmkv loads its native libmmkv.so in
 * initialize(), which cannot run here; this one keeps the same keys in Android's SharedPreferences.
 */
package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

public class MMKV {

    private static Context appContext;
    private static MMKV defaultKV;

    private final SharedPreferences prefs;

    private MMKV(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public static String initialize(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        defaultKV = null;
        // Only the path is returned; unlike MMKV, nothing is set up there, because the data goes
        // to the preferences file mmkv.default.
        return appContext.getFilesDir().getAbsolutePath() + "/mmkv";
    }

    public static MMKV defaultMMKV() {
        if (appContext == null) {
            throw new IllegalStateException("You should Call MMKV.initialize() first.");
        }
        if (defaultKV == null) {
            defaultKV = new MMKV(appContext.getSharedPreferences("mmkv.default", Context.MODE_PRIVATE));
        }
        return defaultKV;
    }

    public boolean encode(String key, int value) {
        // apply() writes to disk later, and true comes back even if that write fails; MMKV writes
        // through mapped memory at once.
        prefs.edit().putInt(key, value).apply();
        return true;
    }

    public boolean encode(String key, String value) {
        prefs.edit().putString(key, value).apply();
        return true;
    }

    /** A null set removes the key. */
    public boolean encode(String key, Set<String> value) {
        prefs.edit().putStringSet(key, value == null ? null : new HashSet<>(value)).apply();
        return true;
    }

    public int decodeInt(String key, int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }

    public String decodeString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    /** A copy the caller may change; null when absent. */
    public Set<String> decodeStringSet(String key) {
        Set<String> value = prefs.getStringSet(key, null);
        return value == null ? null : new HashSet<>(value);
    }

    public void clearAll() {
        prefs.edit().clear().apply();
    }

    public MMKV putInt(String key, int value) {
        encode(key, value);
        return this;
    }

    public int getInt(String key, int defaultValue) {
        return decodeInt(key, defaultValue);
    }

    public MMKV putString(String key, String value) {
        encode(key, value);
        return this;
    }

    public String getString(String key, String defaultValue) {
        return decodeString(key, defaultValue);
    }

    public MMKV remove(String key) {
        prefs.edit().remove(key).apply();
        return this;
    }

    /** Writes are already applied; this waits until they are on disk. */
    public boolean commit() {
        return prefs.edit().commit();
    }
}
