/*
 * Builds, on each call through one eagerly created shared instance, a JSON string of device and
 * app details.
 */
package com.garmetra.saybox.http;

import android.os.Build;

import com.garmetra.saybox.common.AppContext;
import com.garmetra.saybox.utils.CommonUtils;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;

public class HeaderConfig {
    public static final HeaderConfig instance = new HeaderConfig();

    private HeaderConfig() {
    }

    public static HeaderConfig getInstance() {
        return instance;
    }

    /**
     * Stored preference values fall back to empty strings when absent, and the result of
     * getEncyperSign is inserted verbatim just before the closing brace.
     */
    public String getSystem() {
        return "{\"deviceId\":\"" + PreferencesUtils.getString(AppContext.getInstance(), "device_id", "") + "\",\"platform\":\"2\",\"version\":\"" + CommonUtils.getAppVersionName(AppContext.getInstance().getApplicationContext()) + "\",\"modal\":\"" + Build.BRAND + "\",\"regId\":\"" + PreferencesUtils.getString(AppContext.getInstance().getApplicationContext(), "umeng_regid", "") + "\"" + ",\"versionRsa\":\"1\"" + CommonUtils.getEncyperSign() + "}";
    }

}
