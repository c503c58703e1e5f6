package com.velvilor.wallet.home.bankcard.response;

import com.velvilor.wallet.base.net.SPBaseNetResponse;

/**
 * Answer of SPIdentityCheckReq; resultCode is a decimal number.
 */
public class SPAuthenticationResp extends SPBaseNetResponse {
}
