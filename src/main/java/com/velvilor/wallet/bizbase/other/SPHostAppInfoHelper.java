/*
 * Holds the host app's wallet parameters and the resolved UI theme in static fields, and answers
 * lookups that depend on which parameter subtype the host passed in. setWalletParam must run
 * first, and SPWalletInitializer calls it during init; until then the id getters return null. The
 * theme is read from the asset wallet/theme.json, keyed by theme name. getAppTheme falls back in
 * steps so that it never returns null.
 */
package com.velvilor.wallet.bizbase.other;

import com.velvilor.wallet.api.SPBaseWalletParam;
import com.velvilor.wallet.api.SPWalletParamCloud;
import com.velvilor.wallet.api.SPWalletParamLX;
import com.velvilor.wallet.api.SPZenmenWalletParam;
import com.velvilor.wallet.base.appertizers.SPAssert;
import com.velvilor.wallet.base.util.SPFileUtil;
import com.velvilor.wallet.base.util.SPJsonUtil;
import com.velvilor.wallet.bizbase.bean.SPTheme;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 关于宿主的各种信息
 */
public class SPHostAppInfoHelper {

    /**
     * Set only by setWalletParam. The instanceof checks in the getters below decide which extra
     * fields can be read from it.
     */
    private static SPBaseWalletParam sWalletParam;
    private static SPTheme sTheme;
    private static String sAppUhid;

    /**
     * 配置钱包Param
     */
    public static void setWalletParam(SPBaseWalletParam walletParam) {
        sWalletParam = walletParam;
        setAppTheme(walletParam.theme);
    }

    /**
     * 根据传入的theme名配置主题
     */
    private static void setAppTheme(String theme) {
        // Parses the entry named theme from wallet/theme.json into sTheme. If that name is missing
        // and no theme has been loaded yet, blue is used instead; if a theme was already loaded,
        // it is kept. A missing asset or bad JSON leaves sTheme unchanged.
        if (SPFileUtil.isAssetFileExist(
                "wallet", "theme.json")) {
            try {
                String source = SPFileUtil.loadAssetAsString(
                        "wallet" + File.separator
                                + "theme.json");
                JSONObject jsonObject = new JSONObject(source);

                if (!jsonObject.has(theme)) {
                    if (sTheme == null) {
                        theme = "blue";
                    }
                }

                // If the name is still absent after the fallback, the file has no blue entry
                // either, so sTheme stays as it was.
                if (jsonObject.has(theme)) {
                    String themeJSONObjectStr = jsonObject.getString(theme);
                    sTheme = SPJsonUtil.fromJson(themeJSONObjectStr, SPTheme.class);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public static SPTheme getAppTheme() {
        SPAssert.assertTrue("Why the theme isn't initialized?", sTheme != null);

        // Fallback chain: reload with blue, then use an empty SPTheme. Callers therefore get a
        // non-null theme even when the asset is missing.
        if (sTheme == null) {
            // 兜底
            setAppTheme("blue");
            SPAssert.assertTrue("Why the theme is null after loading from res?", sTheme != null);
            if (sTheme == null) {
                // 兼容空指针
                sTheme = new SPTheme();
            }
        }

        return sTheme;
    }

    public static String getTokenAppId() {
        String tokenAppId = null;

        // Only the parameter subtype that declares tokenAppId yields a value; any other param, or
        // none, gives null.
        if (sWalletParam instanceof SPZenmenWalletParam) {
            tokenAppId = ((SPZenmenWalletParam) sWalletParam).tokenAppId;
        }

        return tokenAppId;
    }

    public static String getAppId() {
        return sWalletParam != null ? sWalletParam.appId : null;
    }

    public static String getAppletId() {
        String appletId = null;

        // Cloud params derive the id from appId, so appId abc gives abc_android. The other handled
        // subtype supplies its own appletId, and anything else gives null.
        if (sWalletParam instanceof SPWalletParamCloud) {
            appletId = ((SPWalletParamCloud) sWalletParam).appId + "_android";
        } else if (sWalletParam instanceof SPZenmenWalletParam) {
            appletId = ((SPZenmenWalletParam) sWalletParam).appletId;
        }

        return appletId;
    }

    /**
     * 拿到外部实名认证信息
     */
    public static String getRealNameInfo() {
        String result = null;

        if (sWalletParam instanceof SPWalletParamCloud) {
            result = ((SPWalletParamCloud) sWalletParam).realNameInfo;
        }

        return result;
    }

    public static String getLXEnv() {
        return sWalletParam instanceof SPWalletParamLX ? ((SPWalletParamLX) sWalletParam).lxEnv : null;
    }

    public static String getLXDuDeviceId() {
        return sWalletParam instanceof SPWalletParamLX ? ((SPWalletParamLX) sWalletParam).duDeviceId : null;
    }

    public static String getAppUhid() {
        return sAppUhid;
    }

    public static void setAppUhid(String appUhid) {
        sAppUhid = appUhid;
    }

}
