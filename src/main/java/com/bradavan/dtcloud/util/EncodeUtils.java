/*
 * Forwards to CredentialEncoder, so both entry points give identical output.
 */
package com.bradavan.dtcloud.util;

/**
 * 与 CredentialEncoder 相同的编码，登录与改密必须一致。
 */
public class EncodeUtils {

    public static String encode(String text) {
        return CredentialEncoder.encode(text);
    }
}
