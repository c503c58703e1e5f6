/*
 * Stand-in for the WeChat open SDK (com.tencent.mm.opensdk), served as
 * com.tencent.mm.opensdk:wechat-sdk-android, but its classes fail bytecode verification when
 * Robolectric loads them (VerifyError in its Log via WXAPIFactory.createWXAPI), which stops the
 * main screen.
 * WeChat is not installed here: nothing registers, opens or is sent (login, share, pay,
 * mini program), and every call answers false.
 */
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public class IWXAPI {
    public boolean registerApp(String appId) {
        return false;
    }

    public boolean openWXApp() {
        return false;
    }

    public boolean sendReq(BaseReq req) {
        return false;
    }
}
