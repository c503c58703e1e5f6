package com.welmebex.sdk.integrations.ui.other;

/**
 * Result of a wallet page: status is an IntegrationWalletStatus name, message says why.
 */
public interface IntegrationWalletPayCallback {
    void callback(String status, String message);
}
