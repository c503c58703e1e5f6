package com.velvilor.wallet.bindcard.service;

import com.velvilor.wallet.api.SPWalletInterface;
import com.velvilor.wallet.bindcard.bean.BindCardParams;

/**
 * What the bind-card screen reads from its entry service.
 */
public interface SPIBindCardService {
    BindCardParams getBindCardParams();

    SPWalletInterface.SPIBindCardResultCallback getBindCardCallback();
}
