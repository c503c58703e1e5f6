/*
 * Wraps a bind-card request as an entry service: the constructors store the card parameters and
 * result callback and hand the auth info, or null when none is given, to SPBaseEntryService. The
 * SPIBindCardService getters return those stored values unchanged, so what goes into the
 * constructor is exactly what the bind-card flow later reads.
 */
package com.velvilor.wallet.bindcard.service;

import com.velvilor.wallet.api.SPAuthInfo;
import com.velvilor.wallet.api.SPWalletInterface;
import com.velvilor.wallet.bindcard.bean.BindCardParams;
import com.velvilor.wallet.bizbase.processservice.SPBaseEntryService;

public final class SPBindCardInnerService extends SPBaseEntryService implements SPIBindCardService {
    /**
     * 绑卡请求参数
     */
    private BindCardParams mBindCardParams;

    /**
     * 绑定银行卡回调
     */
    private SPWalletInterface.SPIBindCardResultCallback mBindCardCallback;

    public SPBindCardInnerService(BindCardParams params, SPWalletInterface.SPIBindCardResultCallback callback) {
        // With no auth info supplied, the base service receives null rather than an empty auth
        // object.
        super(null);
        mBindCardParams = params;
        mBindCardCallback = callback;
    }

    public SPBindCardInnerService(SPAuthInfo authInfo, BindCardParams params, SPWalletInterface.SPIBindCardResultCallback callback) {
        super(authInfo);
        mBindCardParams = params;
        mBindCardCallback = callback;
    }


    /**
     * Returns the same instance passed to the constructor, which may be null if the caller passed
     * null.
     */
    @Override
    public BindCardParams getBindCardParams() {
        return mBindCardParams;
    }

    @Override
    public SPWalletInterface.SPIBindCardResultCallback getBindCardCallback() {
        return mBindCardCallback;
    }

}
