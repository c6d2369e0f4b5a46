/*
 * Single static encoder for credential fields; a null text throws NullPointerException from
 * getBytes.
 */
package com.bradavan.dtcloud.util;

import android.util.Base64;

import java.nio.charset.Charset;

/**
 * 用户名、密码的编码：UTF-8 字节的 Base64（NO_WRAP）。云端可以还原。
 */
public class CredentialEncoder {

    public static String encode(String text) {
        return Base64.encodeToString(text.getBytes(Charset.forName("UTF-8")), Base64.NO_WRAP);
    }
}
