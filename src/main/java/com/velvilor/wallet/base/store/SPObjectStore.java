/*
 * A static map guarded by the class lock, so screens on any thread can add, read and remove
 * entries; an entry lives until it is removed, and adding under an existing key replaces its
 * value.
 */
package com.velvilor.wallet.base.store;

import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide objects handed between wallet classes and screens by key.
 */
public final class SPObjectStore {
    private static final Map<Object, Object> sObjects = new HashMap<>();

    public static synchronized void add(Object key, Object value) {
        sObjects.put(key, value);
    }

    public static synchronized Object get(Object key) {
        return sObjects.get(key);
    }

    public static synchronized void remove(Object key) {
        sObjects.remove(key);
    }
}
