package com.velvilor.wallet.bizbase.config;

public final class SPConstants {
    /**
     * Action of the host app's wallet home screen, started by SPWalletApi.wifiStartWalletHome.
     */
    public static final String UNIFIED_HOME_ACTION = "com.velvilor.wallet.UNIFIED_HOME";
}
