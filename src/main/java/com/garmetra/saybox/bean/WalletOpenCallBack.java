/*
 * Holds a wallet id and its secret key as two top-level Strings, with no data wrapper.
 */
package com.garmetra.saybox.bean;

public class WalletOpenCallBack {

    private String secretKey;
    private String walletId;

    public String getSecretKey() {
        return secretKey;
    }

    public String getWalletId() {
        return walletId;
    }
}
