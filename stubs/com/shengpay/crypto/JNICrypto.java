/*
 * Stand-in for the Shengpay crypto library (com.shengpay.crypto), not served (vendor AAR, native).
 * The built-in keys live in native code that is not here, so none is given.
 */
package com.shengpay.crypto;

public class JNICrypto {
    public static String getTrackAESKey() {
        return null;
    }

    public static String sdpEnc7() {
        return null;
    }

    public static String sdpEncX509Cert() {
        return null;
    }
}
