/*
 * Holds one String, walletId, which reads null when never set.
 */
package com.garmetra.saybox.bean;

public class MineWalletInfo {

    private String walletId;

    public String getWalletId() {
        return walletId;
    }
}
