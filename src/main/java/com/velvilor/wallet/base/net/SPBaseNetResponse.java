package com.velvilor.wallet.base.net;

/**
 * The fields every gateway answer carries.
 */
public class SPBaseNetResponse implements SPINetResponse {
    public String resultCode;
    public String resultMessage;
}
