/*
 * Signs text by hashing it, reusing ProtocolUtils.toHex so signatures share its lowercase hex
 * form.
 */
package com.bradavan.dtcloud.util;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SignUtils {

    /**
     * 签名：UTF-8 字节的 MD5，32位小写十六进制。
     */
    public static String sign(String plain) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            return ProtocolUtils.toHex(md5.digest(plain.getBytes(Charset.forName("UTF-8"))));
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this path is not expected; it is rethrown
            // unchecked.
            throw new IllegalStateException(e);
        }
    }
}
