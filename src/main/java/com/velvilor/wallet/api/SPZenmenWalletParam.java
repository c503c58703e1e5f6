package com.velvilor.wallet.api;

/**
 * Wallet settings of a Zenmen host.
 */
public class SPZenmenWalletParam extends SPBaseWalletParam {
    public String appletId;
    public String tokenAppId;
}
