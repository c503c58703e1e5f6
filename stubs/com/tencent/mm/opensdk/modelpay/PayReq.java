/*
 * Stand-in for the WeChat open SDK (com.tencent.mm.opensdk), served as
 * com.tencent.mm.opensdk:wechat-sdk-android, but its classes fail bytecode verification when
 * Robolectric loads them (VerifyError in its Log via WXAPIFactory.createWXAPI), which stops the
 * main screen.
 * A payment request; it is never sent (see IWXAPI), so nothing is paid.
 */
package com.tencent.mm.opensdk.modelpay;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public class PayReq extends BaseReq {
    public String appId;
    public String partnerId;
    public String prepayId;
    public String packageValue;
    public String nonceStr;
    public String timeStamp;
    public String sign;
}
