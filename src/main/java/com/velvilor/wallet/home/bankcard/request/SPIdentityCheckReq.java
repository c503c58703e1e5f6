package com.velvilor.wallet.home.bankcard.request;

import com.velvilor.wallet.base.net.SPBaseNetRequest;

/**
 * Checks a real name against an ID number (params trueName, certNo).
 */
public class SPIdentityCheckReq extends SPBaseNetRequest {
    @Override
    protected String getOperation() {
        return "/realname/identityCheck";
    }
}
