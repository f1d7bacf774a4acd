/*
 * Encrypts and decrypts strings with one AES key made from a passphrase. Text encrypted by one
 * instance decrypts only with an instance built from the same passphrase.
 */
package com.ixlavik.lib.utils;

import android.util.Base64;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-CBC with a key drawn from the given text; the text form is Base64 of the random IV followed
 * by the ciphertext. null, or text that does not decrypt, gives null.
 */
public class StringCipher {
    private final SecretKeySpec key;

    public StringCipher(String key) {
        try {
            // SHA-256 gives 32 bytes and only the first 16 are kept, so the key is AES-128. A null
            // passphrase fails inside the try and surfaces as IllegalStateException.
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(key.getBytes("UTF-8"));
            this.key = new SecretKeySpec(Arrays.copyOf(hash, 16), "AES");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public String encrypt(String text) {
        if (text == null) {
            return null;
        }
        try {
            byte[] iv = new byte[16];
            // A fresh IV on each call means the same text encrypts to different output every time.
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv));
            byte[] body = cipher.doFinal(text.getBytes("UTF-8"));
            // The output holds 16 IV bytes, then the ciphertext; for example, a 5-byte text pads
            // to one 16-byte block, giving 32 bytes before Base64.
            byte[] out = Arrays.copyOf(iv, 16 + body.length);
            System.arraycopy(body, 0, out, 16, body.length);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }

    public String decrypt(String text) {
        if (text == null) {
            return null;
        }
        try {
            byte[] in = Base64.decode(text, Base64.NO_WRAP);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // The first 16 decoded bytes are the IV; input shorter than that throws here and
            // yields null.
            cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(in, 0, 16));
            return new String(cipher.doFinal(in, 16, in.length - 16), "UTF-8");
        } catch (Exception e) {
            return null;
        }
    }
}
