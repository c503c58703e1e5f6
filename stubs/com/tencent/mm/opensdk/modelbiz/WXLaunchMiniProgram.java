/*
 * Stand-in for the WeChat open SDK (com.tencent.mm.opensdk), served as
 * com.tencent.mm.opensdk:wechat-sdk-android, but its classes fail bytecode verification when
 * Robolectric loads them (VerifyError in its Log via WXAPIFactory.createWXAPI), which stops the
 * main screen.
 * A request to open a mini program; it is never sent (see IWXAPI).
 */
package com.tencent.mm.opensdk.modelbiz;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public class WXLaunchMiniProgram {
    public static class Req extends BaseReq {
        public String userName;
        public String path;
        public int miniprogramType;
    }
}
