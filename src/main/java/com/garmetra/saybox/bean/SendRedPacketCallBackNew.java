/*
 * A read-only pair of strings, outTradeNo and token; no method here writes either field.
 */
package com.garmetra.saybox.bean;

public class SendRedPacketCallBackNew {

    private String outTradeNo;
    private String token;

    public String getOutTradeNo() {
        return outTradeNo;
    }

    public String getToken() {
        return token;
    }
}
