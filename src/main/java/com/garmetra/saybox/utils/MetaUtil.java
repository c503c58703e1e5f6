/*
 * Reads a string from the application's manifest meta-data by key, returning null when the package
 * info cannot be found.
 */
package com.garmetra.saybox.utils;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.garmetra.saybox.common.AppContext;

public class MetaUtil {
    public static String getValue(String key) {
        String value;
        ApplicationInfo info;
        try {
            // GET_META_DATA is needed for metaData to be filled in.
            info = AppContext.getInstance().getPackageManager().getApplicationInfo(AppContext.getInstance().getPackageName(), PackageManager.GET_META_DATA);
            value = info.metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
        return value;
    }
}
