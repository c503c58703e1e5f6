/*
 * Holds the inputs of one payment request for the cashier flow: a raw JSON order string, an
 * already parsed pre-order, or an old-style pay request, plus the result callback and a task id.
 * getOrderInfo turns the JSON string into a PreOrderRespone on first use and caches it.
 * SPUniqueBizServiceHelper compares getTaskId with the launching activity's task to decide whether
 * a new cashier may start.
 */
package com.velvilor.wallet.api;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.velvilor.wallet.bizbase.processservice.SPBaseEntryService;
import com.velvilor.wallet.common.walletsdk_common.bean.PreOrderRespone;
import com.velvilor.wallet.pay.oldpay.entity.SPOldPayReq;

public class SPPayService extends SPBaseEntryService {

    private SPWalletInterface.SPIPayResultCallback mPayCallback;
    private String mOrderInfo;
    private boolean mIsNeedPayResultPage;
    /**
     * Cache shared by both order sources: the PreOrderRespone constructor sets it directly, or the
     * first successful parse of mOrderInfo fills it.
     */
    private PreOrderRespone preOrderRespone;
    private int mTaskId;

    public static class PayChannel {
        public static final int NewPayAction = 0;
        public static final int NewPayH5 = 1;
        public static final int NewPayDeepLink = 2;
        public static final int OldPayAction = 3;
        public static final int AUTH_PAY_ACTION = 4;
        public static final int IAP_PAY_ACTION = 5; // 内购支付
    }

    private SPOldPayReq oldPayReq;

    public SPPayService(String orderInfo, SPAuthInfo authInfo, SPWalletInterface.SPIPayResultCallback payCallback, boolean isNeedPayResultPage) {
        super(authInfo);
        mIsNeedPayResultPage = isNeedPayResultPage;
        mOrderInfo = orderInfo;
        mPayCallback = payCallback;
    }

    /**
     * Leaves mIsNeedPayResultPage at its default false, so an order parsed from this JSON gets
     * false for the result-page flag.
     */
    public SPPayService(String orderInfo, SPAuthInfo authInfo, SPWalletInterface.SPIPayResultCallback payCallback) {
        super(authInfo);
        mOrderInfo = orderInfo;
        mPayCallback = payCallback;
    }

    public SPPayService(SPOldPayReq req, SPAuthInfo authInfo, SPWalletInterface.SPIPayResultCallback payCallback) {
        super(authInfo);
        this.oldPayReq = req;
        mPayCallback = payCallback;
    }

    public SPPayService(PreOrderRespone respone, SPAuthInfo authInfo, SPWalletInterface.SPIPayResultCallback payCallback) {
        super(authInfo);
        this.preOrderRespone = respone;
        mPayCallback = payCallback;
    }

    public SPWalletInterface.SPIPayResultCallback getPayCallback() {
        return mPayCallback;
    }

    public PreOrderRespone getOrderInfo() {
        if (preOrderRespone != null) {
            return preOrderRespone;
        }
        // An empty or null mOrderInfo, as with the old-pay constructor, falls through to null. A
        // parse that yields null leaves the cache empty, so the next call tries again.
        if (!TextUtils.isEmpty(mOrderInfo)) {
            Gson gson = new Gson();
            preOrderRespone = gson.fromJson(mOrderInfo, PreOrderRespone.class);
            if (preOrderRespone != null) {
                // The result-page flag is applied only on this parse path; a PreOrderRespone given
                // to the constructor is returned as is.
                preOrderRespone.setNeedSDPWalletResultPage(mIsNeedPayResultPage);
                return preOrderRespone;
            }
        }
        return null;
    }


    public int getTaskId() {
        return mTaskId;
    }

    public void setTaskId(int taskId) {
        this.mTaskId = taskId;
    }

    public SPOldPayReq getOldPayReq() {
        return oldPayReq;
    }
}
