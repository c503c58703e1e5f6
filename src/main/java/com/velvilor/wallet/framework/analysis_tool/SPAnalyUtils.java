package com.velvilor.wallet.framework.analysis_tool;

import android.app.Activity;

import com.velvilor.wallet.base.appertizers.SPLog;

/**
 * Events of the real-name check screen. There is no tracking service in this build, so they
 * go to the wallet log.
 */
public final class SPAnalyUtils {

    public static void authenticationSubmit(Activity activity, String source) {
        track(activity, "authentication_submit", source, null);
    }

    public static void authenticationResult(Activity activity, String source, String resultCode, String resultMessage) {
        track(activity, "authentication_result", source, resultCode + " " + resultMessage);
    }

    public static void authenticationBack(Activity activity, String source) {
        track(activity, "authentication_back", source, null);
    }

    private static void track(Activity activity, String event, String source, String detail) {
        SPLog.d("DOT", String.format("app:%s page:%s event:%s source:%s %s", SPHideDotUtil.getAppId(),
                activity.getClass().getSimpleName(), event, source, detail == null ? "" : detail));
    }
}
