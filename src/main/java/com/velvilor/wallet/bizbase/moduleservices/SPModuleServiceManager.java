package com.velvilor.wallet.bizbase.moduleservices;

import com.velvilor.wallet.bizbase.moduleservices.auth.SPIAuthService;

/**
 * Holds the wallet's module services; SPWalletInitializer sets the auth service.
 */
public final class SPModuleServiceManager {
    private static final SPModuleServiceManager sINSTANCE = new SPModuleServiceManager();
    private SPIAuthService mAuthService;

    public static SPModuleServiceManager getInstance() {
        return sINSTANCE;
    }

    /**
     * Null until the wallet is initialized.
     */
    public SPIAuthService getAuthService() {
        return mAuthService;
    }

    public void setAuthService(SPIAuthService authService) {
        mAuthService = authService;
    }
}
