package com.velvilor.wallet.base.net;

/**
 * A parsed answer of the wallet gateway.
 */
public interface SPINetResponse {
}
