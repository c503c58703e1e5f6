package com.velvilor.wallet.api;

/**
 * Wallet settings of an LX host.
 */
public class SPWalletParamLX extends SPBaseWalletParam {
    public String lxEnv;
    public String duDeviceId;
}
