package com.velvilor.wallet.base.net;

/**
 * A wallet gateway request being put together.
 */
public interface SPINetRequest {
    void addHeader(String name, String value);

    void addParam(String name, String value);

    SPINetCall buildNetCall();
}
