package com.velvilor.wallet.base.net;

/**
 * Gets the answer as its raw JSON text.
 */
public abstract class SPStringNetCallback implements SPINetCallback<String> {

    @Override
    public String parseRawResponse(Object rawResponse) {
        return (String) rawResponse;
    }

    @Override
    public void onBefore(Object tag) {
    }

    @Override
    public void onAfter(Object tag) {
    }
}
