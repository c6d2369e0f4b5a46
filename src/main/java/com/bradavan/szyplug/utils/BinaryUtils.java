package com.bradavan.szyplug.utils;

import com.bradavan.dtcloud.util.ProtocolUtils;

/**
 * Hex text and bytes of the device frames.
 */
public class BinaryUtils {

    /**
     * Two lower-case digits per byte; "" for an empty array.
     */
    public static String bytesToHexString(byte[] bytes) {
        return ProtocolUtils.toHex(bytes);
    }

    public static byte[] hexStringToBytes(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    /**
     * Sum of all bytes of the hex text, low 8 bits (the SDK's ProtocolUtils.checksum).
     */
    public static byte byteCheckSum(String hex) {
        return ProtocolUtils.checksum(hex);
    }

    /**
     * Four bits per hex digit, e.g. "A5" gives "10100101".
     */
    public static String hexString2binaryString(String hex) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < hex.length(); i++) {
            String bits = Integer.toBinaryString(Character.digit(hex.charAt(i), 16) | 0x10);
            sb.append(bits.substring(1));
        }
        return sb.toString();
    }
}
