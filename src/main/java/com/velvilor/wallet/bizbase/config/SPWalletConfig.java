package com.velvilor.wallet.bizbase.config;

/**
 * The wallet's server environment, from SPBaseWalletParam.environment: 0 production, 1
 * pre-release, anything else test.
 */
public final class SPWalletConfig {
    private static int sEnv;

    public static void setEnv(int env) {
        sEnv = env;
    }

    public static boolean isProduction() {
        return sEnv == 0;
    }

    public static boolean isPre() {
        return sEnv == 1;
    }
}
