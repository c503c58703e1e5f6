/*
 * Contract of the auth module: storing and clearing the host app's login callback, starting
 * third-party login, checking or ending the session, pre-checking entry auth info, exchanging
 * tokens and reading the current user. SPWalletInitializer registers an implementation with
 * SPModuleServiceManager.
 */
package com.velvilor.wallet.bizbase.moduleservices.auth;

import com.velvilor.wallet.api.SPAuthInfo;
import com.velvilor.wallet.api.SPWalletInterface;
import com.velvilor.wallet.bizbase.ui.SPBaseActivity;

public interface SPIAuthService {
    /**
     * Broadcast action name whose value is the same text as the constant's name.
     */
    String BROADCAST_WALLET_LOGIN_SUCCEED = "BROADCAST_WALLET_LOGIN_SUCCEED";

    /**
     * 存储三方应用的登录回调ICallback
     *
     * @param appLoginCallback 三方应用的登录回调ICallback
     */
    void setAppLoginCallback(SPWalletInterface.SPIAppLoginCallback appLoginCallback);

    /**
     * 清除三方应用的登录回调ICallback
     */
    void clearAppLoginCallback();

    /**
     * 开启三方登录
     */
    void doAppLogin(SPBaseActivity activity, SPIAuthCallback listener);

    /**
     * 判断用户是否已登录
     */
    boolean isLogin();

    /**
     * 退出登录
     */
    void logout();

    /**
     * 判断是否位于三方登录流程中
     *
     * @return true/false
     */
    boolean isInThirdLoginProgress();

    /**
     * 预检查钱包入口的认证信息
     */
    void preCheckWalletEntryAuthInfo(SPAuthInfo authInfo);

    /**
     * 必要时换取token，结果通过listener回调
     */
    void exchangeTokenIfNecessaryWithListener(SPIAuthCallback listener, String req_sub_id, String token, String uhid);

    /**
     * 获取用户信息
     */
    SPIUser getUserInfo();

    /**
     * 取消三方登录流程
     */
    void cancelThirdLogin();
}
