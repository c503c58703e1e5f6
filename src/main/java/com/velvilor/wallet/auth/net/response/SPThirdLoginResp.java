/*
 * The answer to the token exchange; resultObject holds the wallet login name, member id and token.
 */
package com.velvilor.wallet.auth.net.response;

import com.velvilor.wallet.base.net.SPBaseNetResponse;

public class SPThirdLoginResp extends SPBaseNetResponse {
    public ResultObject resultObject;

    public static class ResultObject {
        public String loginName;
        public String memberId;
        public String thirdToken;
    }
}
