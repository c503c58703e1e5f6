/*
 * Picks server base addresses for the running environment through SPWalletConfig. Each method
 * checks production first, then pre, and treats any other state as test, so a test address is
 * returned whenever neither flag is set.
 */
package com.velvilor.wallet.bizbase.config;

public final class SPConstantApi {

    /**
     * 获取服务器原始域名
     */
    public static String getBaseHostOrigin() {
        if (SPWalletConfig.isProduction()) {
            // The gateway base always ends in "/wallet-gw", so callers append only the endpoint
            // path.
            return "https://gw.wallet.example" + "/wallet-gw";
        } else if (SPWalletConfig.isPre()) {
            return "https://pregw.wallet.example" + "/wallet-gw";
        } else {
            return "https://testgw.wallet.example" + "/wallet-gw";
        }
    }

    /**
     * 获取服务器原始域名
     */
    public static String getNewBaseHost() {
        // Same environment order as the gateway method, but these values are bare hosts with no
        // path suffix.
        if (SPWalletConfig.isProduction()) {
            return "https://customer.wallet.example";
        } else if (SPWalletConfig.isPre()) {
            return "https://precustomer.wallet.example";
        } else {
            return "https://testcustomer.wallet.example";
        }
    }

    /**
     * 获取服务器原始域名
     */
    public static String getBaseHostWifiPayOrigin() {
        // Production and pre return a bare host, while the test value also carries the
        // "/pay-receive-web" path, so joined URLs differ in depth between environments.
        if (SPWalletConfig.isProduction()) {
            return "https://pay.wallet.example";
        } else if (SPWalletConfig.isPre()) {
            return "https://prepay.wallet.example";
        } else {
            return "https://testpay.wallet.example" + "/pay-receive-web";
        }
    }
}
