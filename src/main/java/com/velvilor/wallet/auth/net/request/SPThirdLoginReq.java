/*
 * Builds the request that trades the host's user token and user id for a wallet token, sent to the
 * gateway path that getOperation returns.
 */
package com.velvilor.wallet.auth.net.request;

import com.velvilor.wallet.base.net.SPBaseNetRequest;

/**
 * Exchanges the host app's user token for a wallet token.
 */
public class SPThirdLoginReq extends SPBaseNetRequest {
    @Override
    protected String getOperation() {
        return "/auth/thirdLogin";
    }

    public static final class Builder {
        private String outToken;
        private String uhid;

        public Builder outToken(String val) {
            outToken = val;
            return this;
        }

        public Builder uhid(String val) {
            uhid = val;
            return this;
        }

        /**
         * Both values are added as parameters even when their setter was never called.
         */
        public SPThirdLoginReq build() {
            SPThirdLoginReq req = new SPThirdLoginReq();
            req.addParam("outToken", outToken);
            req.addParam("uhid", uhid);
            return req;
        }
    }
}
