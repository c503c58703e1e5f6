/*
 * Performs wallet setup from the host's parameters: environment, logging and assertions, host info
 * and theme, activity tracking, analytics and the auth service. Environment 0 turns assertions
 * off, skips the wallet log config and maps analytics to environment 0; any other value enables
 * them. Order matters, because SPHostAppInfoHelper must receive the param before the analytics
 * parameters read appId and appletId from it. The auth service implementation is looked up by
 * class name at run time.
 */
package com.velvilor.wallet.bizbase.other;

import com.velvilor.wallet.api.SPBaseWalletParam;
import com.velvilor.wallet.base.appertizers.SPAssert;
import com.velvilor.wallet.base.appertizers.SPLog;
import com.velvilor.wallet.base.base.SPContextProvider;
import com.velvilor.wallet.base.util.SPFileUtil;
import com.velvilor.wallet.bizbase.config.SPWalletConfig;
import com.velvilor.wallet.bizbase.moduleservices.SPModuleServiceManager;
import com.velvilor.wallet.bizbase.moduleservices.auth.SPIAuthService;
import com.velvilor.wallet.bizbase.moduleservices.auth.SPIUser;
import com.velvilor.wallet.framework.analysis_tool.SPHideDotUtil;
import com.shengpay.analytics.api.SPTrackApi;
import com.shengpay.analytics.api.SPTrackParam;
import com.shengpay.crypto.JNICrypto;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

/**
 * 初始化钱包的那些事
 */
public class SPWalletInitializer {
    /**
     * Set to true at the very start of initWallet, before any later step runs, and never reset in
     * this class.
     */
    public static boolean sWalletIsInitialized = false;

    public static void initWallet(SPBaseWalletParam walletParam) {
        sWalletIsInitialized = true;

        SPWalletConfig.setEnv(walletParam.environment);
        // WiFi环境配置
        SPWiFiEnvConfigHelper.applyWiFiEnvConfig();
        // 是否断言
        SPAssert.setEnable(walletParam.environment != 0);
        // 是否开启日志
        if (walletParam.environment != 0) {
            // Logging is configured only for non-zero environments; with 0, SPLog keeps whatever
            // state it already had.
            SPLog.config(true, "WALLET");
        }

        // Must run before trackParam is filled below, since getAppId and getAppletId read the
        // param stored here. It also loads the theme.
        SPHostAppInfoHelper.setWalletParam(walletParam);

        // initialize unregisters before it registers, so a second initWallet does not add a
        // duplicate lifecycle listener.
        SPWalletTaskManager.getInstance().initialize();

        // 初始化埋点
        SPTrackParam trackParam = new SPTrackParam();
        // Any non-zero wallet environment collapses to analytics environment 1.
        trackParam.environment = walletParam.environment == 0 ? 0 : 1;
        trackParam.appId = SPHostAppInfoHelper.getAppId();
        trackParam.appletId = SPHostAppInfoHelper.getAppletId();
        trackParam.sdkVersion = "1.0.16";
        trackParam.aesKey = JNICrypto.getTrackAESKey();
        // The info provider, the track range and the dot tool below are all configured after
        // initTrack.
        SPTrackApi.initTrack(SPContextProvider.getInstance().getApplication(), trackParam);
        // 对外状态供给者
        SPTrackApi.injectTrackInfoProvider(createTrackInfoProvider());
        // 设置埋点范围
        SPTrackApi.setTrackRangeJson(SPFileUtil.loadAssetAsStringTrimComment("wallet/track_range_default.json"));
        // 埋点工具-初始化，并设置开关
        SPHideDotUtil.initDot(SPContextProvider.getInstance().getApplication(), walletParam.appId);
        // Runs last, after analytics. It creates the auth service only if none is registered yet.
        initializeServices();
    }

    /**
     * Creates SPAuthServiceImpl through its no-arg constructor, which may be non-public because
     * setAccessible is set, and registers the result. A service that is already set is left as it
     * is. Any reflection failure is printed and reported through a failed assertion, and no auth
     * service is registered.
     */
    private static void initializeServices() {
        try {
            if (SPModuleServiceManager.getInstance().getAuthService() == null) {
                Class authServiceImplCls = Class.forName("com.velvilor.wallet.auth.SPAuthServiceImpl");
                Constructor constructor = authServiceImplCls.getDeclaredConstructor();
                constructor.setAccessible(true);
                SPIAuthService authService = (SPIAuthService) constructor.newInstance();
                SPModuleServiceManager.getInstance().setAuthService(authService);
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            SPAssert.assertTrue(e.getLocalizedMessage(), false);
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            SPAssert.assertTrue(e.getLocalizedMessage(), false);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            SPAssert.assertTrue(e.getLocalizedMessage(), false);
        } catch (InstantiationException e) {
            e.printStackTrace();
            SPAssert.assertTrue(e.getLocalizedMessage(), false);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            SPAssert.assertTrue(e.getLocalizedMessage(), false);
        }
    }

    /**
     * 埋点状态提供
     */
    private static SPTrackApi.SPTrackInfoProvider createTrackInfoProvider() {
        // Each getter reads current state on every call rather than taking a snapshot. uhid and
        // memberId come from the current auth user and are null when there is no service or no
        // user. Device and location values are delegated to SPHostAppServiceProxy.
        return new SPTrackApi.SPTrackInfoProvider() {
            @Override
            public String getUhid() {
                String uhid = null;
                if (SPModuleServiceManager.getInstance().getAuthService() != null) {
                    final SPIUser iUser = SPModuleServiceManager.getInstance().getAuthService().getUserInfo();
                    if (iUser != null) {
                        uhid = iUser.getUhid();
                    }
                }
                return uhid;
            }

            @Override
            public String getMemberId() {
                String memberId = null;
                if (SPModuleServiceManager.getInstance().getAuthService() != null) {
                    final SPIUser user = SPModuleServiceManager.getInstance().getAuthService().getUserInfo();
                    if (user != null) {
                        memberId = user.getMemberId();
                    }
                }
                return memberId;
            }

            @Override
            public String getLongitude() {
                return SPHostAppServiceProxy.getInstance().getLongitude();
            }

            @Override
            public String getLatitude() {
                return SPHostAppServiceProxy.getInstance().getLatitude();
            }

            @Override
            public String getChannel() {
                return SPHostAppServiceProxy.getInstance().getChannelId();
            }

            @Override
            public String getIMEI() {
                return SPHostAppServiceProxy.getInstance().getIMEI();
            }

            @Override
            public String getIMSI() {
                return SPHostAppServiceProxy.getInstance().getIMSI();
            }

            @Override
            public String getDhid() {
                return SPHostAppServiceProxy.getInstance().getDhid();
            }

            @Override
            public String getAndroidId() {
                return SPHostAppServiceProxy.getInstance().getAndroidId();
            }

            @Override
            public String getMacAddress() {
                return SPHostAppServiceProxy.getInstance().getMacAddress();
            }
        };
    }
}
