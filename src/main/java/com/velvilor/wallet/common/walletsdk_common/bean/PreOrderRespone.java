package com.velvilor.wallet.common.walletsdk_common.bean;

/**
 * A pre-ordered payment, parsed from the host's order JSON.
 */
public class PreOrderRespone {
    private boolean needSDPWalletResultPage;

    /**
     * Whether the wallet shows its own result page after paying.
     */
    public void setNeedSDPWalletResultPage(boolean needSDPWalletResultPage) {
        this.needSDPWalletResultPage = needSDPWalletResultPage;
    }
}
