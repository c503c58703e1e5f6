/*
 * Stand-in for Huawei HMS push (com.huawei.hms), not served (Huawei's own repository).
 * The failure HmsInstanceId.getToken reports.
 */
package com.huawei.hms.common;

public class ApiException extends Exception {
    public ApiException(String message) {
        super(message);
    }
}
