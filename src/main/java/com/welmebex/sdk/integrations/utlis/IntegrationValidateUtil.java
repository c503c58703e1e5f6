package com.welmebex.sdk.integrations.utlis;

import java.util.UUID;

public class IntegrationValidateUtil {
    /**
     * A new request id for every call: 32 hex digits.
     */
    public static String createRequestId() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
