/*
 * Returns the most accurate last-known fix across the location providers that are currently
 * enabled, or null when none has one or the lookup throws.
 */
package com.garmetra.saybox.utils.LocationUtils;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import java.util.List;

/**
 * 获取位置信息
 */

public class LocationUtil {

    /**
     * 获取上次位置的信息
     * @return 获取上次位置的信息，如果获取失败会返回 null;
     */
    public static Location getLastKnownLocation(Context mContext) {
        try {
            LocationManager mLocationManager = (LocationManager) mContext.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
            List<String> providers = mLocationManager.getProviders(true);
            Location bestLocation = null;
            for (String provider : providers) {
                Location l = mLocationManager.getLastKnownLocation(provider);
                if (l == null) {
                    continue;
                }
                // 取精度最高的位置
                if (bestLocation == null || l.getAccuracy() < bestLocation.getAccuracy()) {
                    bestLocation = l;
                }
            }
            return bestLocation;
        }catch (Exception e){
            // A missing location permission raises SecurityException, which ends here as null.
            return null;
        }
    }
}
