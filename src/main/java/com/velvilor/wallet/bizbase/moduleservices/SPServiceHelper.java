/*
 * Keeps service instances per task. Under each key, SPObjectStore holds a SparseArray that maps a
 * task id to an object, and the array is created on the first put. The other methods read, list,
 * remove or test that array, and each of them handles a key that was never put.
 */
package com.velvilor.wallet.bizbase.moduleservices;

import android.util.SparseArray;

import com.velvilor.wallet.base.store.SPObjectStore;

/**
 * 拿到服务实例
 */
public class SPServiceHelper {
    public static void putServiceInstance(String key, int taskId, Object object) {
        SparseArray array = (SparseArray) SPObjectStore.get(key);
        if (array == null) {
            array = new SparseArray<>();
            SPObjectStore.add(key, array);
        }
        array.put(taskId, object);
    }

    public static Object getServiceInstance(String key, int taskId) {
        Object ret = null;
        SparseArray array = (SparseArray) SPObjectStore.get(key);
        if (array != null) {
            ret = array.get(taskId);
        }
        return ret;
    }

    /**
     * Returns null when nothing was ever put under the key.
     */
    public static SparseArray<Object> getServiceInstanceArray(String key) {
        return (SparseArray<Object>) SPObjectStore.get(key);
    }

    public static void removeServiceInstance(String key, int taskId) {
        SparseArray array = (SparseArray) SPObjectStore.get(key);
        if (array != null) {
            array.remove(taskId);
        }
    }

    /**
     * True only when the array for the key has at least one entry. Removing the last task leaves
     * an empty array behind, so this then returns false.
     */
    public static boolean isServiceInstanceExist(String key) {
        boolean ret = false;
        SparseArray array = (SparseArray) SPObjectStore.get(key);
        if (array != null && array.size() > 0) {
            ret = true;
        }
        return ret;
    }
}
