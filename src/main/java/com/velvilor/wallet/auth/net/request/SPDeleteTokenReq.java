package com.velvilor.wallet.auth.net.request;

import com.velvilor.wallet.base.net.SPBaseNetRequest;

/**
 * Drops the wallet token of the user named in the headers.
 */
public class SPDeleteTokenReq extends SPBaseNetRequest {
    @Override
    protected String getOperation() {
        return "/auth/deleteToken";
    }
}
