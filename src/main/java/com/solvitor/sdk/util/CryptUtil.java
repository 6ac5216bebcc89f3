package com.solvitor.sdk.util;

import android.util.Base64;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES (ECB, PKCS5 padding) as the server expects it: the key decides AES-128/192/256 by its
 * length, and encrypted request fields travel as Base64 without line breaks.
 */
public class CryptUtil {

    /**
     * The key shared with the server for request fields; the server decrypts with the same one.
     */
    private static final byte[] PARAMETER_KEY = "HSBYT-19010-2.85".getBytes(Charset.forName("UTF-8"));

    public static byte[] aesEncrypt(byte[] content, byte[] key) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
            return cipher.doFinal(content);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A null value stays null, so the field is left out of the request.
     */
    public static String aesEncryptParameter(String plain) {
        if (plain == null) {
            return null;
        }
        byte[] data = aesEncrypt(plain.getBytes(Charset.forName("UTF-8")), PARAMETER_KEY);
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
