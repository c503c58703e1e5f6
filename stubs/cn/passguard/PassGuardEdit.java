/*
 * Stand-in for the PassGuard bank secure keyboard (cn.passguard), not served (vendor AAR with a
 * native crypto library; its library's stand-in is PassGuard.c beside this). A plain text field
 * (no secure keyboard) that encrypts what was typed with the keys the server handed the screen:
 * getRSAAESCiphertext is base64url(RSA/PKCS1 over a fresh AES key) "." base64url(IV) "."
 * base64url(AES/GCM over the text, with the cipher key (the server's random value) as associated
 * data), or null before the keys are set.
 */
package cn.passguard;

import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.SecureRandom;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

public class PassGuardEdit extends EditText {
    private String cipherKey;
    private String publicKey;

    public PassGuardEdit(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static void setLicense(String license) {
    }

    public void setCipherKey(String key) {
        cipherKey = key;
    }

    public void setPublicKey(String key) {
        publicKey = key;
    }

    public void setMaxLength(int length) {
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
    }

    public void setClip(boolean clip) {
    }

    public void setButtonPress(boolean press) {
    }

    public void setButtonPressAnim(boolean anim) {
    }

    public void setWatchOutside(boolean watch) {
    }

    public void useNumberPad(boolean numberPad) {
    }

    public void needScrollView(boolean need) {
    }

    public void setScrollView(View scrollView) {
    }

    public void initPassGuardKeyBoard() {
    }

    public String getRSAAESCiphertext() {
        if (cipherKey == null || publicKey == null) {
            return null;
        }
        try {
            SecretKey aesKey = KeyGenerator.getInstance("AES").generateKey();
            Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            rsa.init(Cipher.ENCRYPT_MODE, KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(publicKey))));
            byte[] iv = new byte[12];
            new SecureRandom().nextBytes(iv);
            Cipher aes = Cipher.getInstance("AES/GCM/NoPadding");
            aes.init(Cipher.ENCRYPT_MODE, aesKey, new GCMParameterSpec(128, iv));
            aes.updateAAD(cipherKey.getBytes(StandardCharsets.UTF_8));
            Base64.Encoder b64 = Base64.getUrlEncoder().withoutPadding();
            return b64.encodeToString(rsa.doFinal(aesKey.getEncoded())) + "." + b64.encodeToString(iv) + "."
                    + b64.encodeToString(aes.doFinal(getText().toString().getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return null;
        }
    }
}
