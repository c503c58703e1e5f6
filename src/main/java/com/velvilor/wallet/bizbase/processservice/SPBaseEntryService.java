package com.velvilor.wallet.bizbase.processservice;

import com.velvilor.wallet.api.SPAuthInfo;

/**
 * State of one wallet entry, registered in SPServiceHelper for the screen it starts.
 */
public class SPBaseEntryService {
    private final SPAuthInfo mAuthInfo;

    public SPBaseEntryService(SPAuthInfo authInfo) {
        mAuthInfo = authInfo;
    }

    public boolean containsValidAuthInfo() {
        return mAuthInfo != null && mAuthInfo.isValid();
    }
}
