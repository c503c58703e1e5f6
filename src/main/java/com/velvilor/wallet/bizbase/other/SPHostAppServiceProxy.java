/*
 * Holds the host app's info provider in one process-wide instance and passes device and location
 * queries on to it. Each query answers null while no provider is set. setHostAppInfoProvider must
 * run before the getters can return real values, and a later call replaces the provider.
 */
package com.velvilor.wallet.bizbase.other;

import com.velvilor.wallet.api.SPWalletInterface;

/**
 * The host app's services as the wallet sees them; every value is null while the host gave no
 * provider.
 */
public final class SPHostAppServiceProxy {
    /**
     * Created when the class loads, so getInstance never returns null and needs no locking of its
     * own.
     */
    private static final SPHostAppServiceProxy sINSTANCE = new SPHostAppServiceProxy();
    private SPWalletInterface.SPIHostAppInfoProvider mHostAppInfoProvider;
    private SPWalletInterface.SPIZenmenAppService mZenmenAppService;

    public static SPHostAppServiceProxy getInstance() {
        return sINSTANCE;
    }

    public void setHostAppInfoProvider(SPWalletInterface.SPIHostAppInfoProvider provider) {
        mHostAppInfoProvider = provider;
    }

    public void setZenmenAppService(SPWalletInterface.SPIZenmenAppService zenmenAppService) {
        mZenmenAppService = zenmenAppService;
    }

    /**
     * Every getter checks the provider on each call, so setting or clearing it later takes effect
     * at once.
     */
    public String getLongitude() {
        return mHostAppInfoProvider != null ? mHostAppInfoProvider.getLongitude() : null;
    }

    public String getLatitude() {
        return mHostAppInfoProvider != null ? mHostAppInfoProvider.getLatitude() : null;
    }

    public String getChannelId() {
        return mHostAppInfoProvider != null ? mHostAppInfoProvider.getChannelId() : null;
    }

    public String getIMEI() {
        return mHostAppInfoProvider != null ? mHostAppInfoProvider.getIMEI() : null;
    }

    public String getIMSI() {
        return mHostAppInfoProvider != null ? mHostAppInfoProvider.getIMSI() : null;
    }

    public String getDhid() {
        return mHostAppInfoProvider != null ? mHostAppInfoProvider.getDhid() : null;
    }

    public String getAndroidId() {
        return mHostAppInfoProvider != null ? mHostAppInfoProvider.getAndroidId() : null;
    }

    public String getMacAddress() {
        return mHostAppInfoProvider != null ? mHostAppInfoProvider.getMacAddress() : null;
    }
}
