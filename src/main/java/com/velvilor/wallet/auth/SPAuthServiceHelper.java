package com.velvilor.wallet.auth;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.velvilor.wallet.base.base.SPContextProvider;
import com.velvilor.wallet.base.util.SPJsonUtil;

/**
 * Keeps the logged-in wallet user across restarts.
 */
final class SPAuthServiceHelper {
    private static final String PREFS_NAME = "wallet_auth";
    private static final String KEY_USER_INFO = "KEY_USER_INFO";
    /**
     * How long a wallet token is used before it is exchanged again.
     */
    private static final long TOKEN_VALID_MILLIS = 2 * 60 * 60 * 1000L;

    private static SharedPreferences prefs() {
        return SPContextProvider.getInstance().getApplication().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    static SPUserInfo getSavedUserInfo() {
        String json = prefs().getString(KEY_USER_INFO, null);
        return json == null ? null : SPJsonUtil.fromJson(json, SPUserInfo.class);
    }

    static void saveUserInfo(SPUserInfo userInfo) {
        prefs().edit().putString(KEY_USER_INFO, SPJsonUtil.toJson(userInfo)).apply();
    }

    static void clearCurrentUserInfo() {
        prefs().edit().remove(KEY_USER_INFO).apply();
    }

    /**
     * A wallet token is valid when the exchange gave one and it is younger than two hours.
     */
    static boolean isWalletTokenValid(SPUserInfo userInfo) {
        return !TextUtils.isEmpty(userInfo.getThirdToken())
                && System.currentTimeMillis() - userInfo.getTokenTimestamp() < TOKEN_VALID_MILLIS;
    }
}
