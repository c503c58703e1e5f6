package com.velvilor.wallet.pay.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class SPSignUtils {
    /**
     * The sign of a parameter string: lower-case hex MD5 of the parameters followed by the key.
     */
    public static String sign(String params, String signKey) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest((params + signKey).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
