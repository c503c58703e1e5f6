/*
 * Stand-in for the WeChat open SDK (com.tencent.mm.opensdk), served as
 * com.tencent.mm.opensdk:wechat-sdk-android, but its classes fail bytecode verification when
 * Robolectric loads them (VerifyError in its Log via WXAPIFactory.createWXAPI), which stops the
 * main screen.
 * Hands out the API object; WeChat is not installed here.
 */
package com.tencent.mm.opensdk.openapi;

import android.content.Context;

public class WXAPIFactory {
    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, false);
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new IWXAPI();
    }
}
