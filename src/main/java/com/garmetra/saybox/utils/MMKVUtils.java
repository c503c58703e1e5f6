/*
 * Stores a list in the default MMKV instance as one JSON string per index plus a count, and reads
 * it back. setArray writes key+"size" and then key+0, key+1 and so on. getArray reads each index
 * below that count and parses it with Gson.
 */
package com.garmetra.saybox.utils;

import android.content.Context;

import com.google.gson.Gson;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.List;

public class MMKVUtils {
    public static <T> Boolean setArray(Context mContext, List<T> list, String key) {
        MMKV mmkv = MMKV.defaultMMKV();
        // A null or empty list resets the count to 0 and removes the entries at indices below the
        // old count.
        if (list == null || list.size() == 0) {
            int Isize = mmkv.getInt(key + "size", 0);
            mmkv.putInt(key + "size", 0);
            for (int i = 0; i < Isize; i++)
                //如果发现对应的键值对，则移除掉它
                if (mmkv.getString(key + i, null) != null)
                    mmkv.remove(key + i);
        } else {
            // Copied first so removing an element leaves the caller's list untouched. With more
            // than 20 items only the first is dropped, so 21 items store 20 while 25 store 24.
            list = new ArrayList<>(list);
            if (list.size() > 20) {
                list.remove(0);
            }
            // Entries beyond the new count stay stored, but getArray never reads past the count.
            mmkv.putInt(key + "size", list.size());

            for (int i = 0; i < list.size(); i++) {
                mmkv.remove(key + i);
                Gson gson = new Gson();
                mmkv.remove(gson.toJson(list.get(i)));
                mmkv.putString(key + i, gson.toJson(list.get(i)));
            }

        }

        return mmkv.commit();
    }

    /**
     * cls is an instance rather than a Class; its runtime class is the Gson target type. Missing
     * indices and entries that fail to parse are skipped, so the result can be shorter than the
     * stored count.
     */
    @SuppressWarnings("unchecked")
    public static <T> ArrayList<T> getArray(Context mContext, String key, T cls) {
        MMKV mmkv = MMKV.defaultMMKV();
        ArrayList<T> list = new ArrayList<>();
        int size = mmkv.getInt(key + "size", 0);
        for (int i = 0; i < size; i++) {
            if (mmkv.getString(key + i, null) != null) {
                //解析Object对象记得要一一对应，别解析错了
                try {
                    Gson gson = new Gson();
                    list.add(gson.fromJson(mmkv.getString(key + i, null), (Class<T>) cls.getClass()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return list;
    }
}
