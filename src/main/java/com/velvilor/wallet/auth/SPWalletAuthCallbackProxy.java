/*
 * Wraps a login callback so that start, success and failure reach it only while the screen it
 * belongs to is still open; each of the three methods checks isAlive before forwarding, and a
 * result dropped this way is neither kept nor delivered later.
 */
package com.velvilor.wallet.auth;

import com.velvilor.wallet.base.appertizers.SPError;
import com.velvilor.wallet.bizbase.moduleservices.auth.SPIAuthCallback;
import com.velvilor.wallet.bizbase.moduleservices.auth.SPIUser;
import com.velvilor.wallet.bizbase.ui.SPBaseActivity;

/**
 * Passes login results to the screen that asked for them, unless that screen is closing.
 */
final class SPWalletAuthCallbackProxy implements SPIAuthCallback {
    private final SPBaseActivity mActivity;
    private final SPIAuthCallback mCallback;

    SPWalletAuthCallbackProxy(SPBaseActivity activity, SPIAuthCallback callback) {
        mActivity = activity;
        mCallback = callback;
    }

    /**
     * A proxy made without a screen counts as alive and forwards every result.
     */
    private boolean isAlive() {
        return mActivity == null || !mActivity.isFinishing();
    }

    @Override
    public void onAuthStart() {
        if (isAlive()) {
            mCallback.onAuthStart();
        }
    }

    @Override
    public void onAuthSucceed(SPIUser user) {
        if (isAlive()) {
            mCallback.onAuthSucceed(user);
        }
    }

    @Override
    public void onAuthFail(SPError error) {
        if (isAlive()) {
            mCallback.onAuthFail(error);
        }
    }
}
