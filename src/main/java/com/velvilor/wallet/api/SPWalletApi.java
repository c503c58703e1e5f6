/*
 * Static entry points a host app calls to set up the wallet and open its flows: home, hybrid
 * browser, pay, bind card, identity check, bill and balance pages, plus async queries, logout and
 * logging. Several entry methods first assert SPWalletInitializer.sWalletIsInitialized, pass the
 * auth info through the auth service's pre-check, and then hand off to SPUniqueBizServiceHelper.
 * Flows that need a service object create one and register it with SPServiceHelper under a string
 * key and its hashCode. They then pass that same hashCode to the activity they start.
 * preCheckWalletBeforeEnter also opens a new tracking session and schedules a delayed upload for
 * certain host apps.
 */
package com.velvilor.wallet.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.velvilor.wallet.base.appertizers.SPAssert;
import com.velvilor.wallet.base.appertizers.SPLog;
import com.velvilor.wallet.base.net.SPINetRequest;
import com.velvilor.wallet.base.net.SPINetResponse;
import com.velvilor.wallet.base.util.SPAsyncUtil;
import com.velvilor.wallet.bindcard.bean.BindCardParams;
import com.velvilor.wallet.bizbase.config.SPConstants;
import com.velvilor.wallet.bizbase.helper.SPHostAppHelper;
import com.velvilor.wallet.bizbase.hybrid.SPHybridActivity;
import com.velvilor.wallet.bizbase.hybrid.service.SPOpenWalletBrowserService;
import com.velvilor.wallet.bizbase.moduleservices.SPModuleServiceManager;
import com.velvilor.wallet.bizbase.moduleservices.SPServiceHelper;
import com.velvilor.wallet.bizbase.moduleservices.auth.SPIAuthService;
import com.velvilor.wallet.bizbase.other.SPHostAppServiceProxy;
import com.velvilor.wallet.bizbase.other.SPWalletInitializer;
import com.velvilor.wallet.bizbase.other.SPWalletTaskManager;
import com.velvilor.wallet.bizbase.processservice.SPBaseEntryService;
import com.velvilor.wallet.bizbase.request.SPBrowserParams;
import com.velvilor.wallet.common.walletsdk_common.bean.PreOrderRespone;
import com.velvilor.wallet.home.activity.SPRemainActivity;
import com.velvilor.wallet.home.activity.SPWalletBillActivity;
import com.velvilor.wallet.pay.utils.SPSignUtils;
import com.shengpay.analytics.api.SPTrackApi;

import java.util.UUID;

/**
 * Api Client
 * it is in charge of the outer's{Wallet SDK User}  request operation
 */

public class SPWalletApi {

    /**
     * init wallet SDK
     */
    public static void initWallet(SPBaseWalletParam walletParam) {
        // The entry points below assert sWalletIsInitialized with a message asking for this call,
        // so a host must make it before opening any of those flows.
        SPWalletInitializer.initWallet(walletParam);
    }

    /**
     * enter wallet SDK
     * 对于需要得到结果回调的请求，需要startActivityForResult
     *
     * @param activity
     * @param requestCode 请求码：此为入口wallet的请求码
     * @param authInfo    入口：用户授权认证信息类
     * @param listener    入口接口鉴权回调
     */
    public static void startWalletHomeForResult(Activity activity, int requestCode, SPAuthInfo authInfo, SPWalletInterface.SPIAppLoginCallback listener) {
        // Checked before the pre-check, so an uninitialized call is reported before any auth or
        // tracking state is touched.
        SPAssert.assertTrue("Please invoke SPWalletApi.initWallet() to init wallet!!", SPWalletInitializer.sWalletIsInitialized);
        // A null authInfo logs out any existing wallet session here, before the home page starts.
        preCheckWalletBeforeEnter(authInfo);
        SPUniqueBizServiceHelper.startWalletHome(activity, requestCode, authInfo, listener);
    }

    /**
     * * 提供接口：提供接入者使用Hybrid框架合作方相关的操作
     * * 通过传入proxy代理回调参与请求
     *
     * @param activity
     * @param authInfo
     * @param callback
     * @param browserParams
     * @param reqCode
     */
    public static void startWalletBrowser(Activity activity, SPAuthInfo authInfo,
                                          SPWalletInterface.SPIAppLoginCallback callback, SPBrowserParams browserParams, int reqCode) {
        preCheckWalletBeforeEnter(authInfo);
        SPOpenWalletBrowserService service = new SPOpenWalletBrowserService(authInfo, browserParams, callback, reqCode);
        // The service is stored under this key and its hashCode, and the hybrid activity gets the
        // same hashCode as its lookup handle.
        SPServiceHelper.putServiceInstance("SERVICE_KEY_OPEN_BROWSER_SERVICE", service.hashCode(), service);
        SPHybridActivity.startActivityForResult(activity, service.hashCode(), reqCode);
    }


    /*
     * start pay process outer
     * 本方法用于从宿主app直接调用支付操作，
     * needCommitPay 表明是否提交支付。
     *
     * @param activity
     * @param orderInfo
     * @param authInfo
     * @param needCommitPay
     * @param statusCallback
     */
    public static boolean startPay(Activity activity, String orderInfo, SPAuthInfo authInfo, boolean needCommitPay, SPWalletInterface.SPIPayResultCallback statusCallback) {
        SPAssert.assertTrue("Please invoke SPWalletApi.initWallet() to init wallet!!", SPWalletInitializer.sWalletIsInitialized);
        // Unlike the pre-order overload, this calls only the auth pre-check, so no new tracking
        // session or delayed upload is started for this path.
        SPModuleServiceManager.getInstance().getAuthService().preCheckWalletEntryAuthInfo(authInfo);
        return SPUniqueBizServiceHelper.startPayOuter(activity, orderInfo, authInfo, statusCallback, needCommitPay);
    }

    /*
     * 使用预下单结果发起支付
     * */
    public static boolean startPay(Activity activity, PreOrderRespone preOrderRespone, SPAuthInfo authInfo, SPWalletInterface.SPIPayResultCallback statusCallback) {
        SPAssert.assertTrue("Please invoke SPWalletApi.initWallet() to init wallet!!", SPWalletInitializer.sWalletIsInitialized);
        preCheckWalletBeforeEnter(authInfo);
        return SPUniqueBizServiceHelper.startPayOuter(activity, preOrderRespone, authInfo, statusCallback);
    }

    public static <T extends SPINetResponse> void queryServiceAsync(SPAuthInfo authInfo, int reqCode, SPWalletInterface.SPIQueryServiceCallback<T> balCallback) {
        // reqCode selects the request; an unrecognized code yields null, and the method then
        // returns without ever invoking balCallback.
        SPINetRequest bizBaseRequest = SPQueryServiceHelper.getRequestByType(reqCode);
        if (bizBaseRequest != null) {
            SPQueryServiceHelper.queryServiceAsync(authInfo, bizBaseRequest, balCallback);
        }
    }

    /**
     * 钱包退出登录
     */
    public static void logoutWallet() {
        SPIAuthService authService = SPModuleServiceManager.getInstance().getAuthService();
        // Guards against the module manager having no auth service.
        if (authService != null) {
            authService.logout();
        }
    }

    /**
     * finish all Activities
     */
    public static void finishAllWalletPages() {
        SPWalletTaskManager.getInstance().finishAllWalletActivities();
    }

    public static void injectHostAppInfoProvider(SPWalletInterface.SPIHostAppInfoProvider hostAppInfoProvider) {
        // Stored in the SPHostAppServiceProxy singleton, so a later injection replaces the earlier
        // provider.
        SPHostAppServiceProxy.getInstance().setHostAppInfoProvider(hostAppInfoProvider);
    }

    public static void injectZenmenAppService(SPWalletInterface.SPIZenmenAppService zenmenAppService) {
        SPHostAppServiceProxy.getInstance().setZenmenAppService(zenmenAppService);
    }

    /**
     * 开启绑卡页面
     * 本方法执行结果通过本次结果监听器进行反馈
     */
   public static void startBindCard(Activity activity, SPAuthInfo authInfo, BindCardParams bindCardParams, SPWalletInterface.SPIBindCardResultCallback callback){
        SPAssert.assertTrue("Please invoke SPWalletApi.initWallet() to init wallet!!", SPWalletInitializer.sWalletIsInitialized);
        preCheckWalletBeforeEnter(authInfo);
        SPUniqueBizServiceHelper.startBindCardOuter(activity, authInfo, bindCardParams, callback);
   }

    /**
     * 日志开关
     *
     * @param state 是否开启日志
     */
    public static void setLogcat(boolean state) {
        // All wallet log output is switched on or off under the tag WALLET.
        SPLog.config(state, "WALLET");
    }

    /**
     * wifi 进入钱包
     *
     * @param context
     */
    public static void wifiStartWalletHome(Context context) {
        // A null context silently does nothing.
        if (null != context) {
            Intent intent = new Intent(SPConstants.UNIFIED_HOME_ACTION);
            // Pinning the package keeps the implicit UNIFIED_HOME_ACTION intent inside the calling
            // app, so only its own matching activity can be started.
            intent.setPackage(context.getPackageName());
            context.startActivity(intent);
        }
    }

    /**
     * WiFi签名
     *
     * @param wiFiParams
     */
    public static String getSign(String wiFiParams, String signKey) {
        // Pass-through to SPSignUtils; the caller supplies both the parameter string and the key.
        return SPSignUtils.sign(wiFiParams, signKey);
    }

    /**
     * WiFi账单
     *
     * @param activity
     * @param authInfo
     */
    public static void startBill(Activity activity, SPAuthInfo authInfo) {
        // No init assertion or auth pre-check here; authInfo only travels inside the entry service
        // registered under SERVICE_KEY_BILL_SERVICE.
        SPBaseEntryService baseService = new SPBaseEntryService(authInfo);
        SPServiceHelper.putServiceInstance("SERVICE_KEY_BILL_SERVICE", baseService.hashCode(), baseService);
        SPWalletBillActivity.startActivityForResult(activity, baseService.hashCode());
    }


    /**
     * WiFi余额（提现）
     *
     * @param activity
     * @param authInfo
     */
    public static void startRemain(Activity activity, SPAuthInfo authInfo) {
        // Same pattern as startBill, but the service is registered under
        // SERVICE_KEY_REMAIN_SERVICE.
        SPBaseEntryService baseService = new SPBaseEntryService(authInfo);
        SPServiceHelper.putServiceInstance("SERVICE_KEY_REMAIN_SERVICE", baseService.hashCode(), baseService);
        SPRemainActivity.startActivityForResult(activity, baseService.hashCode());
    }

    /**
     * 身份校验
     *
     * @param activity
     * @param authInfo
     * @param checkJson
     * @param listener
     */
    public static void startIdentityCheck(Activity activity, SPAuthInfo authInfo, String checkJson, SPWalletInterface.SPIIdentityCheckCallback listener) {
        SPAssert.assertTrue("Please invoke SPWalletApi.initWallet() to init wallet!!", SPWalletInitializer.sWalletIsInitialized);
        // Only the auth pre-check runs, so this path also skips the tracking-session setup.
        SPModuleServiceManager.getInstance().getAuthService().preCheckWalletEntryAuthInfo(authInfo);
        SPUniqueBizServiceHelper.startIdentityCheckOuter(activity, checkJson, authInfo, listener);
    }

    /**
     * 钱包入口之前一些必要的检测和初始化工作
     * 1.在钱包入口前检测登录认证信息，必要时退出登录；</>
     * 2.申请埋点会话；</>
     */
    private static void preCheckWalletBeforeEnter(SPAuthInfo authInfo) {
        //入口前置：检测认证结果
        SPModuleServiceManager.getInstance().getAuthService().preCheckWalletEntryAuthInfo(authInfo);
        /*
         * for tracker service
         * 埋点上传逻辑：每次进入钱包入口时生成新的会话ID，基于该会话进行数据上传及分析；
         */
        if (SPHostAppHelper.isDemoApp() || SPHostAppHelper.isWiFiFast()) {
            // Only demo and WiFi-fast hosts get a fresh random session ID on each entry; other
            // hosts keep whatever session they had.
            SPTrackApi.setTrackSessionId(UUID.randomUUID().toString());

            /*
             * 如果某种原因，操作一直卡住了，及后台服务没法返回回来，
             * 我们一样要把本次埋点数据传送回来，否则丢失的数据超多
             * 所以这里需要设置一个定时任务，过了这段时间就要把数据传上去
             * 埋点就只是埋点，不要把主功能搞坏了
             */
            SPAsyncUtil.getMainHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Runs once on the main thread 10000 ms after each entry, whether or not the
                    // flow has finished. Entering three times therefore queues three separate
                    // uploads.
                    SPTrackApi.triggerTrackDataUpload();
                }
            }, 10000L);
        }
    }
}
