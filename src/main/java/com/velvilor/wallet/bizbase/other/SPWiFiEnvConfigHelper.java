package com.velvilor.wallet.bizbase.other;

/**
 * Environment settings of the WiFi host.
 */
final class SPWiFiEnvConfigHelper {

    /**
     * Only WiFi builds (SPHostAppHelper.isWiFiFast) have settings of their own; this build has
     * none, so the environment stays as SPWalletConfig.setEnv left it.
     */
    static void applyWiFiEnvConfig() {
    }
}
