/*
 * Stand-in for the Tencent GDT ad SDK (com.qq.e), not served (vendor AAR).
 * A feed ad; none is ever handed out.
 */
package com.qq.e.ads.nativ;

public interface NativeUnifiedADData {
    void resume();

    void destroy();
}
