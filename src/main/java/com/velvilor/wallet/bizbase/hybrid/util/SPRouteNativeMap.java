/*
 * Maps a route string to the native activity class that handles it, using a fixed table filled
 * once when the class loads.
 */
package com.velvilor.wallet.bizbase.hybrid.util;

import com.velvilor.wallet.home.activity.SPHomeActivity;
import com.velvilor.wallet.home.activity.SPRemainActivity;
import com.velvilor.wallet.home.activity.SPWalletBillActivity;

import java.util.HashMap;

public class SPRouteNativeMap {
    private static final HashMap<String, Class> map = new HashMap<String, Class>();

    static {
        map.put("g_home", SPHomeActivity.class);
        map.put("g_bill", SPWalletBillActivity.class);
        map.put("g_remain", SPRemainActivity.class);
    }

    public static Class getNativeClass(String route) {
        if (route.startsWith("sdppay://")) {
            route = route.replace("sdppay://", "");
        }
        route = route.replace("/", "");
        if (map.containsKey(route)) {
            return map.get(route);
        } else {
            return null;
        }
    }
}
