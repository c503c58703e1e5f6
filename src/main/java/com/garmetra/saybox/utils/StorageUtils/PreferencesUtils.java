/*
 * Static typed get and put helpers over one private SharedPreferences file. Every call fetches the
 * file from the given context by name, so any of the app's contexts reaches the same values.
 */
package com.garmetra.saybox.utils.StorageUtils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地存储工具类
 * All values live in the "ACHAT" preferences file, the one cleared on logout.
 */
public class PreferencesUtils {

    public static final String PREFERENCE_NAME = "ACHAT";

    private PreferencesUtils() {
    }

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public static boolean putString(Context context, String key, String value) {
        // commit() writes synchronously and returns false if saving to disk failed; on the main
        // thread it blocks until the write ends.
        return getPreferences(context).edit().putString(key, value).commit();
    }

    /**
     * 取值，不存在时返回null
     */
    public static String getString(Context context, String key) {
        return getString(context, key, null);
    }

    public static String getString(Context context, String key, String defaultValue) {
        // A key stored with another type makes the getter throw ClassCastException instead of
        // returning the default.
        return getPreferences(context).getString(key, defaultValue);
    }

    public static boolean putInt(Context context, String key, int value) {
        return getPreferences(context).edit().putInt(key, value).commit();
    }

    public static int getInt(Context context, String key, int defaultValue) {
        return getPreferences(context).getInt(key, defaultValue);
    }

    public static boolean putLong(Context context, String key, long value) {
        return getPreferences(context).edit().putLong(key, value).commit();
    }

    public static long getLong(Context context, String key, long defaultValue) {
        return getPreferences(context).getLong(key, defaultValue);
    }

    public static boolean putFloat(Context context, String key, float value) {
        return getPreferences(context).edit().putFloat(key, value).commit();
    }
}
