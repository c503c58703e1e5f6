/*
 * Stand-in for the WeChat open SDK (com.tencent.mm.opensdk), served as
 * com.tencent.mm.opensdk:wechat-sdk-android, but its classes fail bytecode verification when
 * Robolectric loads them (VerifyError in its Log via WXAPIFactory.createWXAPI), which stops the
 * main screen.
 * The common type of the requests sent to WeChat.
 */
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
}
