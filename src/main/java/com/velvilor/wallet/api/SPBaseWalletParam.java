package com.velvilor.wallet.api;

/**
 * Settings for SPWalletApi.initWallet.
 */
public class SPBaseWalletParam {
    public String appId;
    /**
     * 0 is production (assertions and logs off), 1 pre-release, anything else test.
     */
    public int environment;
    /**
     * Name of a theme in the asset wallet/theme.json.
     */
    public String theme;
}
