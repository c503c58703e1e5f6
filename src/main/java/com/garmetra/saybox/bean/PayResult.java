package com.garmetra.saybox.bean;

import android.text.TextUtils;

import java.util.Map;

/**
 * Result of an Alipay payment as the SDK hands it back: a map holding "resultStatus" (for example
 * 9000 paid, 6001 cancelled) and "result".
 */
public class PayResult {

    private String resultStatus;
    private String result;

    public PayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        for (String key : rawResult.keySet()) {
            if (TextUtils.equals(key, "resultStatus")) {
                resultStatus = rawResult.get(key);
            } else if (TextUtils.equals(key, "result")) {
                result = rawResult.get(key);
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
