/*
 * Starts the wallet's entry flows: home, cashier payment, card binding, identity check and the
 * in-wallet browser. Each flow creates a service object holding its inputs and callback and
 * registers it in SPServiceHelper under a flow key with the service's hashCode. It then passes
 * that same hashCode to the flow's activity launcher. Except for the browser, a flow is not
 * started anew while its key is registered; the cashier instead cancels a payment running in
 * another task and starts the new one.
 */
package com.velvilor.wallet.api;

import android.app.Activity;
import android.os.Bundle;

import com.velvilor.wallet.base.appertizers.SPAssert;
import com.velvilor.wallet.base.appertizers.SPLog;
import com.velvilor.wallet.base.base.SPBlankActivity;
import com.velvilor.wallet.bindcard.activity.SPBindCardActivity;
import com.velvilor.wallet.bindcard.bean.BindCardParams;
import com.velvilor.wallet.bindcard.service.SPBindCardInnerService;
import com.velvilor.wallet.bindcard.service.SPIdentityCheckOuterService;
import com.velvilor.wallet.bizbase.hybrid.SPHybridActivity;
import com.velvilor.wallet.bizbase.hybrid.service.SPOpenWalletBrowserService;
import com.velvilor.wallet.bizbase.moduleservices.SPServiceHelper;
import com.velvilor.wallet.bizbase.other.SPWalletInitializer;
import com.velvilor.wallet.bizbase.other.SPWalletTaskManager;
import com.velvilor.wallet.bizbase.processservice.SPLoginEntryService;
import com.velvilor.wallet.bizbase.request.SPBrowserParams;
import com.velvilor.wallet.bizbase.ui.SPActivityHelper;
import com.velvilor.wallet.common.walletsdk_common.bean.PreOrderRespone;
import com.velvilor.wallet.home.activity.SPHomeActivity;
import com.velvilor.wallet.home.bankcard.activity.SPIdentityCheckActivity;
import com.velvilor.wallet.pay.common.ui.SPPayControlActivity;
import com.velvilor.wallet.pay.newpay.util.SPSDKPayResultCallBack;
import com.velvilor.wallet.pay.oldpay.entity.SPOldPayReq;

import java.util.HashMap;
import java.util.Map;

public final class SPUniqueBizServiceHelper {

    public static final String SERVICE_KEY_BILL_SERVICE = "SERVICE_KEY_BILL_SERVICE";
    // 钱包收银台
    public static final String SERVICE_KEY_PAYMENT_SERVICE = "SERVICE_KEY_PAYMENT_SERVICE";
    public static final String SERVICE_KEY_BINDCARD_SERVICE = "SERVICE_KEY_BINDCARD_SERVICE";
    public static final String SERVICE_KEY_IDENTITY_CHECK_SERVICE= "SERVICE_KEY_IDENTITY_CHECK_SERVICE";
    public static final String SERVICE_KEY_HOME_SERVICE = "SERVICE_KEY_HOME_SERVICE";
    public static final String SERVICE_KEY_OPEN_BROWSER_SERVICE = "SERVICE_KEY_OPEN_BROWSER_SERVICE";
    public static final String SERVICE_KEY_REMAIN_SERVICE = "SERVICE_KEY_REMAIN_SERVICE";

    /**
     * With no authInfo a loginCallback is required, and with authInfo it must be valid. If a home
     * service is already registered, no new service is made: the existing SPHomeActivity is
     * brought to the top with HOME_CLEARTOP_REASON set to inner_jump.
     */
    public static void startWalletHome(Activity activity, int requestId, SPAuthInfo authInfo, SPWalletInterface.SPIAppLoginCallback loginCallback)
    {
        if(authInfo == null){
            SPAssert.assertTrue("You must pass param 'loginCallback' if authInfo is null!", loginCallback != null);
        }else{
            SPAssert.assertTrue("The param 'authInfo' isn't valid, please check(uid & userToken should't be null)!", authInfo.isValid());
        }

        if(!SPServiceHelper.isServiceInstanceExist(SERVICE_KEY_HOME_SERVICE)){

            SPLoginEntryService loginEntryService = new SPLoginEntryService(authInfo, loginCallback);
            SPServiceHelper.putServiceInstance(SERVICE_KEY_HOME_SERVICE, loginEntryService.hashCode(), loginEntryService);
            SPHomeActivity.startActivityForResult(activity, requestId, loginEntryService.hashCode());
        }else{
            SPLog.w("Start home activity again, clearTop to HomeActivity!");
            Bundle arg = new Bundle();
            arg.putString("HOME_CLEARTOP_REASON", "inner_jump");
            SPActivityHelper.startActivityClearTop(activity, SPHomeActivity.class, arg);
        }
    }

    /**
     * authInfo must be non-null, since isValid is called on it without a null check. Returns what
     * startUniqueCashier reports: true when a cashier activity was started, false when one is
     * already running in the caller's task.
     */
    public static boolean startPayOuter(Activity activity, String orderInfo, SPAuthInfo authInfo, SPWalletInterface.SPIPayResultCallback payCallback, boolean isNeedPayResultPage)
    {
        if (orderInfo == null) {
            SPAssert.assertTrue("You must pass the param 'orderInfo'!", orderInfo != null);
        }
        SPAssert.assertTrue("The param 'authInfo' isn't valid, please check(uid & userToken should't be null)!", authInfo.isValid());

        return startUniqueCashier(activity,getPayService(orderInfo, authInfo, payCallback, isNeedPayResultPage));
    }

    /**
     * Same as the string overload but takes an already parsed order, so the result-page flag stays
     * as the order carries it.
     */
    public static boolean startPayOuter(Activity activity, PreOrderRespone respone, SPAuthInfo authInfo, SPWalletInterface.SPIPayResultCallback payCallback)
    {
        if (respone == null) {
            SPAssert.assertTrue("You must pass the param 'orderInfo'!", respone != null);
        }
        SPAssert.assertTrue("The param 'authInfo' isn't valid, please check(uid & userToken should't be null)!", authInfo.isValid());

        return startUniqueCashier(activity,getPayService(respone, authInfo, payCallback));
    }

    public static boolean startOldPay(Activity activity, SPOldPayReq respone, SPAuthInfo authInfo, SPWalletInterface.SPIPayResultCallback payCallback) {
        // Only this entry also asserts that the wallet was initialized, and it does so before
        // checking its arguments.
        SPAssert.assertTrue("Please invoke SPWalletApi.initWallet() to init wallet!!", SPWalletInitializer.sWalletIsInitialized);

        if (respone == null) {
            SPAssert.assertTrue("You must pass the param 'orderInfo'!", respone != null);
        }
        SPAssert.assertTrue("The param 'authInfo' isn't valid, please check(uid & userToken should't be null)!", authInfo.isValid());

        return startUniqueCashier(activity,getPayService(respone, authInfo, payCallback));
    }

    /**
     * Card binding with the caller's authInfo. A second call while a bind-card service is
     * registered only logs a warning and never uses the new callback.
     */
    public static void startBindCardOuter(Activity activity, SPAuthInfo authInfo, BindCardParams params, final SPWalletInterface.SPIBindCardResultCallback bindCardCallback)
    {
        if(authInfo == null) {
            SPAssert.assertTrue("The param 'authInfo' isn't valid, please check(uid & userToken should't be null)!", authInfo != null);
        }

        if(!SPServiceHelper.isServiceInstanceExist(SERVICE_KEY_BINDCARD_SERVICE)){
            SPBindCardInnerService bindCardInnerService = new SPBindCardInnerService(authInfo, params, bindCardCallback);
            SPServiceHelper.putServiceInstance(SERVICE_KEY_BINDCARD_SERVICE, bindCardInnerService.hashCode(), bindCardInnerService);
            SPBindCardActivity.startActivityForResult(activity, bindCardInnerService.hashCode(), 0);
        }else{
            SPLog.w("Start bindCard again, ignored!!");
        }
    }

    /**
     * Same as startBindCardOuter, but the service is built without authInfo. Both share one key,
     * so inner and outer binding cannot run together.
     */
    public static void startBindCardInner(Activity activity, BindCardParams params, final SPWalletInterface.SPIBindCardResultCallback bindCardCallback){

        if (!SPServiceHelper.isServiceInstanceExist(SERVICE_KEY_BINDCARD_SERVICE)) {
            SPBindCardInnerService bindCardInnerService = new SPBindCardInnerService(params, bindCardCallback);
            SPServiceHelper.putServiceInstance(SERVICE_KEY_BINDCARD_SERVICE, bindCardInnerService.hashCode(), bindCardInnerService);
            SPBindCardActivity.startActivityForResult(activity, bindCardInnerService.hashCode(), 0);
        } else {
            SPLog.w("Start bindCard again, ignored!!");
        }
    }

    /**
     * No argument checks are made. If an identity-check service is already registered, the call
     * returns silently without a log.
     */
    public static void startIdentityCheckOuter(Activity activity, String uHid, SPAuthInfo authInfo, final SPWalletInterface.SPIIdentityCheckCallback identityCheckCallBack){

        if(!SPServiceHelper.isServiceInstanceExist(SERVICE_KEY_IDENTITY_CHECK_SERVICE)){
            SPIdentityCheckOuterService checkOuterService = new SPIdentityCheckOuterService(authInfo, uHid, identityCheckCallBack);
            SPServiceHelper.putServiceInstance(SERVICE_KEY_IDENTITY_CHECK_SERVICE, checkOuterService.hashCode(), checkOuterService);
            SPIdentityCheckActivity.startActivityForResult(activity, checkOuterService.hashCode(), 0);
        }
    }

    /**
     * Returns true when a cashier activity is started. With no registered payment, the new service
     * is registered and launched. Otherwise the first registered payment is compared by task id.
     * For example, if the existing payment is in task 12 and the caller is in task 15, the old
     * payment is cancelled and the new one starts. If the caller is also in task 12, the call
     * returns false and the old payment keeps running.
     */
    private static boolean startUniqueCashier(Activity activity,SPPayService payService){
        if(!SPServiceHelper.isServiceInstanceExist(SERVICE_KEY_PAYMENT_SERVICE)){
            SPLog.d("支付服务正常拉起");
            SPServiceHelper.putServiceInstance(SERVICE_KEY_PAYMENT_SERVICE, payService.hashCode(), payService);
            SPPayControlActivity.startActivityForResult(activity, payService.hashCode(), 0);
        }else{
            SPPayService servicePay = (SPPayService)SPServiceHelper.getServiceInstanceArray(SERVICE_KEY_PAYMENT_SERVICE).valueAt(0);

            if(activity.getTaskId() != servicePay.getTaskId()){
                SPLog.d("已存在支付，拉起新的支付");
                // 新任务栈拉起支付
                Activity a = SPWalletTaskManager.getInstance().getRelevantActivityByTaskId(servicePay.getTaskId());
                // The old payment's cancel result is delivered only when an activity of its task
                // can be found; the new payment starts either way.
                if(a != null)
                {
                    // A blank activity is opened in the old task, and the cancel result (code -3
                    // with callback_number 0021) is delivered through it.
                    SPBlankActivity.show(a, new SPBlankActivity.SPBlankActivityProvider() {
                        @Override
                        public void onActivityGot(SPBlankActivity blankActivity) {
                            Map<String, String> payResultParam = new HashMap<String, String>();
                            payResultParam.put("callback_number", "0021");
                            SPSDKPayResultCallBack.payCallBack(blankActivity, -3, "用户取消", payResultParam);
                        }
                    });
                }

                // The new service is registered under the same payment key after the old payment
                // is cancelled; valueAt(0) above reads the first entry of that key's array.
                SPServiceHelper.putServiceInstance(SERVICE_KEY_PAYMENT_SERVICE, payService.hashCode(), payService);
                SPPayControlActivity.startActivityForResult(activity, payService.hashCode(), 0);
            }else{
                SPLog.d("已存在支付，无需创建新的服务");
                SPLog.w("Start cashier from the same Back Stack, ignored!!");
                return false;
            }
        }

        return true;
    }

    /**
     * The three getPayService overloads only pick the SPPayService constructor that matches the
     * order source.
     */
    private static SPPayService getPayService(String orderInfo, SPAuthInfo authInfo, SPWalletInterface.SPIPayResultCallback payCallback, boolean isNeedPayResultPage) {
        return new SPPayService(orderInfo, authInfo, payCallback, isNeedPayResultPage);
    }

    private static SPPayService getPayService(PreOrderRespone respone, SPAuthInfo authInfo, SPWalletInterface.SPIPayResultCallback payCallback) {
        return new SPPayService(respone, authInfo, payCallback);
    }

    private static SPPayService getPayService(SPOldPayReq respone, SPAuthInfo authInfo, SPWalletInterface.SPIPayResultCallback payCallback) {
        return new SPPayService(respone, authInfo, payCallback);
    }


    /**
     * Unlike the other entries, there is no duplicate check: each call registers a new browser
     * service and starts SPHybridActivity. requestId is both stored in the service and passed to
     * the launcher.
     */
    public static void startWalletBrowserInner(Activity activity, SPBrowserParams params, SPWalletInterface.SPIAppLoginCallback loginCallback, int requestId){
        SPOpenWalletBrowserService service = new SPOpenWalletBrowserService(params, loginCallback, requestId);
        SPServiceHelper.putServiceInstance(SERVICE_KEY_OPEN_BROWSER_SERVICE, service.hashCode(), service);
        SPHybridActivity.startActivityForResult(activity, service.hashCode(), requestId);
    }
}
