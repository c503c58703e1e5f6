/*
 * A login entry service that, on top of the auth info and host login callback kept by
 * SPLoginEntryService, also carries the browser parameters and a request code used when the wallet
 * browser is opened.
 */
package com.velvilor.wallet.bizbase.hybrid.service;

import com.velvilor.wallet.api.SPAuthInfo;
import com.velvilor.wallet.api.SPWalletInterface;
import com.velvilor.wallet.bizbase.processservice.SPLoginEntryService;
import com.velvilor.wallet.bizbase.request.SPBrowserParams;

/**
 * 钱包登录入口服务，携带打开浏览器所需的参数
 */
public class SPOpenWalletBrowserService extends SPLoginEntryService {
    private SPBrowserParams browserParams;

    private int requestCode;

    /**
     * Passes auth info and the callback to the parent class and stores the browser params and
     * request code as given, with no null checks.
     */
    public SPOpenWalletBrowserService(SPAuthInfo authInfo, SPBrowserParams browserParams, SPWalletInterface.SPIAppLoginCallback appLoginCallback, int requestCode) {
        super(authInfo, appLoginCallback);
        this.browserParams = browserParams;
        this.requestCode = requestCode;
    }

    /**
     * Works like the other constructor but hands null auth info to the parent, for callers that
     * have none.
     */
    public SPOpenWalletBrowserService(SPBrowserParams browserParams, SPWalletInterface.SPIAppLoginCallback appLoginCallback, int requestCode) {
        super(null, appLoginCallback);
        this.browserParams = browserParams;
        this.requestCode = requestCode;
    }

    public SPBrowserParams getBrowserParams() {
        return browserParams;
    }
}
