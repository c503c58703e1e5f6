package com.velvilor.wallet.bizbase.processservice;

import com.velvilor.wallet.api.SPAuthInfo;
import com.velvilor.wallet.api.SPWalletInterface;
import com.velvilor.wallet.bizbase.moduleservices.SPModuleServiceManager;
import com.velvilor.wallet.bizbase.moduleservices.auth.SPIAuthService;

/**
 * An entry that may need the host's login: the host's login callback is handed to the auth
 * service, whose doAppLogin asks it.
 */
public class SPLoginEntryService extends SPBaseEntryService {

    public SPLoginEntryService(SPAuthInfo authInfo, SPWalletInterface.SPIAppLoginCallback appLoginCallback) {
        super(authInfo);
        SPIAuthService authService = SPModuleServiceManager.getInstance().getAuthService();
        if (authService != null) {
            authService.setAppLoginCallback(appLoginCallback);
        }
    }
}
