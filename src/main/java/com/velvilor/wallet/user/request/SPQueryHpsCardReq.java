package com.velvilor.wallet.user.request;

import com.velvilor.wallet.base.net.SPBaseNetRequest;

/**
 * The wallet user's bound bank cards.
 */
public class SPQueryHpsCardReq extends SPBaseNetRequest {
    @Override
    protected String getOperation() {
        return "/user/queryHpsCard";
    }
}
