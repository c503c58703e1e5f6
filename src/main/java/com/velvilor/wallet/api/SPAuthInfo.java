package com.velvilor.wallet.api;

import android.text.TextUtils;

import java.util.Map;

/**
 * The host app's login of the current user, handed to the wallet entries.
 */
public class SPAuthInfo {
    private String uhid;
    private String userToken;
    private Map<String, String> extras;

    public String getUhid() {
        return uhid;
    }

    public String getUserToken() {
        return userToken;
    }

    /**
     * Null when the extra was not given.
     */
    public String getStringExtra(String name) {
        return extras != null ? extras.get(name) : null;
    }

    /**
     * Valid when both the user id and the user token are given.
     */
    public boolean isValid() {
        return !TextUtils.isEmpty(uhid) && !TextUtils.isEmpty(userToken);
    }
}
