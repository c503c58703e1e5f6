package com.github.allaren.demo.util

import android.util.Base64

import java.security.MessageDigest

import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

/**
 * Encrypts the gesture password before it is stored. The same content and key always give the
 * same text, so a stored value can be checked by encrypting the drawn pattern again.
 */
object SecurityUtil {

    fun encrypt(content: String, key: String): String {
        // AES-128 with the first 16 bytes of the key's SHA-256 digest; the result is Base64.
        val keyBytes = MessageDigest.getInstance("SHA-256").digest(key.toByteArray(Charsets.UTF_8)).copyOf(16)
        val cipher = Cipher.getInstance("AES/ECB/PKCS5Padding")
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(keyBytes, "AES"))
        return Base64.encodeToString(cipher.doFinal(content.toByteArray(Charsets.UTF_8)), Base64.NO_WRAP)
    }
}
