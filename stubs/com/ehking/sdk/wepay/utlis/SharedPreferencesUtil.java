/*
 * Stand-in for the EHKing wallet SDK (com.ehking.sdk.wepay), not served (vendor AAR).
 * Saves a string into the named SharedPreferences file.
 */
package com.ehking.sdk.wepay.utlis;

import android.content.Context;

public class SharedPreferencesUtil {
    public static void savePreference(Context context, String fileName, String key, String value) {
        context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
