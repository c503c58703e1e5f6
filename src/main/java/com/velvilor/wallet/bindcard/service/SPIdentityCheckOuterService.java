/*
 * Carries the inputs for an identity check: auth info goes to SPBaseEntryService, while the source
 * string and result callback are kept here and read back through two getters.
 */
package com.velvilor.wallet.bindcard.service;

import com.velvilor.wallet.api.SPAuthInfo;
import com.velvilor.wallet.api.SPWalletInterface;
import com.velvilor.wallet.bizbase.processservice.SPBaseEntryService;

public class SPIdentityCheckOuterService extends SPBaseEntryService {

    private SPWalletInterface.SPIIdentityCheckCallback callback;
    private String source;

    /**
     * Both values are stored as given, with no null or empty checks.
     */
    public SPIdentityCheckOuterService(SPAuthInfo authInfo, String source, SPWalletInterface.SPIIdentityCheckCallback identityCheckCallback) {
        super(authInfo);
        this.source = source;
        this.callback = identityCheckCallback;
    }

    public String getSource() {
        return source;
    }

    public SPWalletInterface.SPIIdentityCheckCallback getIdentityCheckCallback() {
        return callback;
    }
}
