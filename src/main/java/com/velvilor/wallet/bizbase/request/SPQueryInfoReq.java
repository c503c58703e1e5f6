/*
 * Account-information request whose only own behaviour is returning the operation path
 * /user/queryInfo.
 */
package com.velvilor.wallet.bizbase.request;

import com.velvilor.wallet.base.net.SPBaseNetRequest;

/**
 * The wallet user's account information.
 */
public class SPQueryInfoReq extends SPBaseNetRequest {
    @Override
    protected String getOperation() {
        return "/user/queryInfo";
    }
}
