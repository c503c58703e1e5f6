/*
 * Stand-in for com.hicc.customgsonconvert.ServiceErrorException (not served): the error a
 * MyGsonConvertFactory check returns for a response body the server marked as failed.
 */
package com.hicc.customgsonconvert;

public class ServiceErrorException extends RuntimeException {
    private final int errorCode;

    public ServiceErrorException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
