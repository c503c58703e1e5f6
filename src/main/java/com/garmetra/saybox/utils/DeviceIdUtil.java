/*
 * The device IMEI is read through TelephonyManager and returned, or an empty string comes back
 * when it cannot be read.
 */
package com.garmetra.saybox.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.garmetra.saybox.common.AppContext;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;

/**
 * IMEI获取：读到时存为device_id（前缀"imei="），读不到（无权限或系统不给）时不存，调用方再用其它方式兜底
 */
public class DeviceIdUtil {

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getDeviceId() {
        String imei = "";
        try {
            TelephonyManager tm = (TelephonyManager) AppContext.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
            // getDeviceId is called twice, once to rule out null and once to keep the value.
            if (tm != null && tm.getDeviceId() != null) {
                imei = tm.getDeviceId();
            }
        } catch (Exception e) {
            // Any failure here, such as a missing phone permission, is turned into the empty
            // result.
            imei = "";
        }
        // An empty result leaves any earlier stored device_id untouched.
        if (!imei.equals("")) {
            PreferencesUtils.putString(AppContext.getInstance(), "device_id", "imei=" + imei);
        }
        return imei;
    }
}
