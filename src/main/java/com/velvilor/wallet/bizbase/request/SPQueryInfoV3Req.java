package com.velvilor.wallet.bizbase.request;

import com.velvilor.wallet.base.net.SPBaseNetRequest;

/**
 * The wallet user's real-name and payment password state.
 */
public class SPQueryInfoV3Req extends SPBaseNetRequest {
    @Override
    protected String getOperation() {
        return "/user/queryInfoV3";
    }
}
