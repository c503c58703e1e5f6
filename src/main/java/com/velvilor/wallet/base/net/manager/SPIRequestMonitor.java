/*
 * Listener told of successful or failed requests for the status codes it registered for.
 */
package com.velvilor.wallet.base.net.manager;

import com.velvilor.wallet.base.appertizers.SPError;

/**
 * 请求结果通知接口
 *
 */

public interface SPIRequestMonitor {
    public void onRequestSuccess(Object response, String statueCode);

    public void onRequestFail(SPError error, String statueCode);
}
