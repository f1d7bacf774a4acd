package com.ixlavik.zenvidex.utilities.basic.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/** DES with a key taken from the MD5 of the given text; data is Base64 text. */
public class CryptUtils {
    private final byte[] key = new byte[8];

    public CryptUtils(String keyText) {
        try {
            System.arraycopy(MessageDigest.getInstance("MD5").digest(String.valueOf(keyText).getBytes(StandardCharsets.UTF_8)), 0, key, 0, 8);
        } catch (Exception ignored) {
        }
    }

    /** The plain text, or "" when data is not this key's cipher text. */
    public String decrypt(String data) {
        try {
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "DES"));
            return new String(cipher.doFinal(Base64.decode(data.trim(), Base64.DEFAULT)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }
}
