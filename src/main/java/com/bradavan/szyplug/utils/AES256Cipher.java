/*
 * Encrypts a string with AES in CBC mode with PKCS5 padding and returns Base64 text; there is no
 * decode method here.
 */
package com.bradavan.szyplug.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-256/CBC with a fixed key, for the password kept in the local database.
 */
public class AES256Cipher {

    private static final byte[] KEY = "szyplug-local-password-key-32byt".getBytes(StandardCharsets.UTF_8);
    private static final byte[] IV = new byte[16];

    public static String AES_Encode(String str) throws Exception {
        // A new Cipher is made on each call because Cipher objects hold state; any crypto failure
        // is thrown to the caller.
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(IV));
        byte[] encrypted = cipher.doFinal(str.getBytes(StandardCharsets.UTF_8));
        // NO_WRAP keeps the Base64 output on one line.
        return Base64.encodeToString(encrypted, Base64.NO_WRAP);
    }
}
