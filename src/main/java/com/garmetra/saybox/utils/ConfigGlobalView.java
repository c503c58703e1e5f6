package com.garmetra.saybox.utils;

import com.lxj.xpopup.core.BasePopupView;

/**
 * 全局共享的弹窗与配置
 * Keys are placeholders, as everywhere else in the app: no real key ships with the code.
 */
public class ConfigGlobalView {
    /**
     * 表情长按预览弹窗
     */
    public static BasePopupView popupView;
    /**
     * 网络请求提示弹窗，关闭时置空
     */
    public static BasePopupView httpPopupView;
    /**
     * 表情点击是否发送；为false时吞掉一次点击
     */
    public static boolean isCanSend = true;
    /**
     * 能否发送消息标识:1:人工客服
     */
    public static int isCanSendMsg = 0;
    /**
     * 签名私钥
     */
    public static String privateKey = "YOUR_RSA_PRIVATE_KEY";
    /**
     * 音视频通话appId
     */
    public static String appId = "YOUR_AGORA_APP_ID";
    /**
     * 游戏渠道号与密钥
     */
    public static int sdw_channel = 0;
    public static String sdw_key = "YOUR_SDW_KEY";
    /**
     * 扫码登录的会话与二维码时间
     */
    public static String qrlogin_session = "";
    public static long qrlogin_expiretime = 0;
}
