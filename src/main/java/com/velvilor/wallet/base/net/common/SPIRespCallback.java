/*
 * Single parse step turning a raw response into the callback's type.
 */
package com.velvilor.wallet.base.net.common;

public interface SPIRespCallback<T> {

    T parseRawResponse(Object response) throws Exception;
}
