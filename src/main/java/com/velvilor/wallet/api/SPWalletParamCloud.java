package com.velvilor.wallet.api;

/**
 * Wallet settings of a cloud-wallet host.
 */
public class SPWalletParamCloud extends SPBaseWalletParam {
    public String realNameInfo;
}
