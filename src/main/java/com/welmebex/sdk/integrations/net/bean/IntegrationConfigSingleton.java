package com.welmebex.sdk.integrations.net.bean;

import android.app.Activity;

import com.welmebex.sdk.integrations.ui.other.IntegrationWalletPayCallback;

/**
 * Wallet settings shared by the app's wallet entries (colours, layout, keyboard, merchant and
 * wallet ids) and the entry points that open the wallet pages. Those pages belong to the EHKing
 * wallet SDK, which is not in this build, so every evoke reports FAIL.
 */
public class IntegrationConfigSingleton {
    private static final String WALLET_UNAVAILABLE = "钱包服务不可用";
    private static final IntegrationConfigSingleton INSTANCE = new IntegrationConfigSingleton();

    // The wallet pages' own colours, kept where a caller sets none ("").
    private String toolbarBGColor = "#FFFFFF";
    private String toolbarTextColor = "#333333";
    private String buttonBGColor;
    private String buttonTextColor;
    private String homeBGColor;
    private boolean keyRandom;
    private IntegrationHomeStyle walletThemeStyle;
    private String merchantId;
    private String walletId;
    private String secretKey;
    private WalletPay walletPay;

    public static IntegrationConfigSingleton getInstance() {
        return INSTANCE;
    }

    /**
     * Never null: a destroyed instance is replaced by a new one.
     */
    public WalletPay getWalletPay() {
        if (walletPay == null || walletPay.destroyed) {
            walletPay = new WalletPay();
        }
        return walletPay;
    }

    public void initWalletWithConfig(String merchantId, String walletId, String secretKey) {
        this.merchantId = merchantId;
        this.walletId = walletId;
        this.secretKey = secretKey;
    }

    public void evokeOpenWallet(Activity activity, IntegrationWalletPayCallback callback) {
        callback.callback(IntegrationWalletStatus.FAIL.name(), WALLET_UNAVAILABLE);
    }

    /**
     * @param token   the order token the app server issued
     * @param type    an IntegrationWalletEvokeType name
     */
    public void evokeOperation(Activity activity, String token, String type, IntegrationWalletPayCallback callback) {
        callback.callback(IntegrationWalletStatus.FAIL.name(), WALLET_UNAVAILABLE);
    }

    public String getToolbarBGColor() {
        return toolbarBGColor;
    }

    public void setToolbarBGColor(String toolbarBGColor) {
        this.toolbarBGColor = toolbarBGColor.isEmpty() ? this.toolbarBGColor : toolbarBGColor;
    }

    public String getToolbarTextColor() {
        return toolbarTextColor;
    }

    public void setToolbarTextColor(String toolbarTextColor) {
        this.toolbarTextColor = toolbarTextColor.isEmpty() ? this.toolbarTextColor : toolbarTextColor;
    }

    public void setButtonBGColor(String buttonBGColor) {
        this.buttonBGColor = buttonBGColor;
    }

    public void setButtonTextColor(String buttonTextColor) {
        this.buttonTextColor = buttonTextColor;
    }

    public void setHomeBGColor(String homeBGColor) {
        this.homeBGColor = homeBGColor;
    }

    public void setKeyRandom(boolean keyRandom) {
        this.keyRandom = keyRandom;
    }

    public void setWalletThemeStyle(IntegrationHomeStyle walletThemeStyle) {
        this.walletThemeStyle = walletThemeStyle;
    }

    /**
     * The wallet SDK's handle for the screen it runs on.
     */
    public static class WalletPay {
        private Activity activity;
        private boolean debug;
        private boolean destroyed;

        public void init(Activity activity) {
            this.activity = activity;
        }

        public void setDebug(boolean debug) {
            this.debug = debug;
        }

        public void destroy() {
            activity = null;
            destroyed = true;
        }
    }
}
