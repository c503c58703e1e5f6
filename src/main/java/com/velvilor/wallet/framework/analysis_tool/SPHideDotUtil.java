package com.velvilor.wallet.framework.analysis_tool;

import android.content.Context;

/**
 * Event tracking ("dots") of the wallet; initDot names the host app the events belong to.
 */
public final class SPHideDotUtil {
    private static String sAppId;

    public static void initDot(Context context, String appId) {
        sAppId = appId;
    }

    static String getAppId() {
        return sAppId;
    }
}
