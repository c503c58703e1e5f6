package com.velvilor.wallet.base.appertizers;

/**
 * A failed wallet call: code and message as the server or the wallet gave them.
 */
public class SPError {
    private final String mCode;
    private final String mMessage;

    public SPError(String code, String message) {
        mCode = code;
        mMessage = message;
    }

    public String getCode() {
        return mCode;
    }

    public String getMessage() {
        return mMessage;
    }
}
