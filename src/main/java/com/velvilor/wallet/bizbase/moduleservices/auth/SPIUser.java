/*
 * Read-only identity and token values of the logged-in user, plus a named string store for extra
 * fields.
 */
package com.velvilor.wallet.bizbase.moduleservices.auth;

/**
 * The logged-in wallet user.
 */
public interface SPIUser {
    String getOutToken();

    String getUhid();

    String getLoginName();

    String getMemberId();

    String getThirdToken();

    String getStringExtra(String extraName);

    void putStringExtra(String extraName, String extraValue);
}
