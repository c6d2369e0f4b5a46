package com.bradavan.szyplug.utils;

/**
 * Hex text and bytes of the device frames.
 */
public class BinaryUtils {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    /**
     * Two lower-case digits per byte; "" for an empty array.
     */
    public static String bytesToHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(HEX[(b >> 4) & 0x0f]).append(HEX[b & 0x0f]);
        }
        return sb.toString();
    }

    public static byte[] hexStringToBytes(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    /**
     * Sum of all bytes of the hex text, low 8 bits (the same rule as the SDK's ProtocolUtils).
     */
    public static byte byteCheckSum(String hex) {
        int sum = 0;
        for (byte b : hexStringToBytes(hex)) {
            sum += b & 0xff;
        }
        return (byte) sum;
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
