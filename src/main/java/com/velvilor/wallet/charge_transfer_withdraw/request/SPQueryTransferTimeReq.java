/*
 * A request whose only own part is its server path, the operation that asks when transfers arrive.
 */
package com.velvilor.wallet.charge_transfer_withdraw.request;

import com.velvilor.wallet.base.net.SPBaseNetRequest;

/**
 * When transfers arrive.
 */
public class SPQueryTransferTimeReq extends SPBaseNetRequest {
    @Override
    protected String getOperation() {
        // A constant path, the same for every instance of this request.
        return "/transfer/queryTransferTime";
    }
}
