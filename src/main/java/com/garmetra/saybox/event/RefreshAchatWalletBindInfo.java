package com.garmetra.saybox.event;

// Alipay bound state of the wallet
public class RefreshAchatWalletBindInfo {
    private boolean bindAliPay = false;

    public boolean getBindAliPay() {
        return bindAliPay;
    }

    public void setBindAliPay(boolean bindAliPay) {
        this.bindAliPay = bindAliPay;
    }
}
