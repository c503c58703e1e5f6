package com.velvilor.wallet.base.net;

import java.io.IOException;

/**
 * One built request, sent once.
 */
public interface SPINetCall {
    /**
     * callback may be null; the answer is then parsed and dropped.
     */
    void sendAsync(SPINetCallback callback);

    Object sendSync(Class c) throws IOException;

    void cancel();
}
