/*
 * Stand-in for Huawei HMS push (com.huawei.hms), not served (Huawei's own repository).
 * No HMS core is present, so no push token is given: getToken throws ApiException.
 */
package com.huawei.hms.aaid;

import android.content.Context;

import com.huawei.hms.common.ApiException;

public class HmsInstanceId {
    public static HmsInstanceId getInstance(Context context) {
        return new HmsInstanceId();
    }

    public String getToken(String appId, String scope) throws ApiException {
        throw new ApiException("HMS core not available");
    }
}
