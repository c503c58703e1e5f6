package com.velvilor.wallet.bizbase.moduleservices.auth;

import com.velvilor.wallet.base.appertizers.SPError;

/**
 * Progress of a wallet login; called on the main thread.
 */
public interface SPIAuthCallback {
    void onAuthStart();

    void onAuthSucceed(SPIUser user);

    void onAuthFail(SPError error);
}
