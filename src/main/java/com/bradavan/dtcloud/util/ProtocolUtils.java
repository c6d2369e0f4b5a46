/*
 * Hex helpers for device frames: a one-byte additive checksum over hex text, and lowercase hex
 * from bytes.
 */
package com.bradavan.dtcloud.util;

public class ProtocolUtils {

    /**
     * 十六进制文本所表示的全部字节（含帧头）之和，取最后1个字节。
     */
    public static byte checksum(String hex) {
        int sum = 0;
        // Reads two characters at a time, so an odd last character is ignored: "0102f" sums 0x01 +
        // 0x02 = 3. Non-hex text throws NumberFormatException.
        for (int i = 0; i + 1 < hex.length(); i += 2) {
            sum += Integer.parseInt(hex.substring(i, i + 2), 16);
        }
        // The cast keeps the low 8 bits: 0xFF + 0x02 = 0x101 becomes 0x01.
        return (byte) sum;
    }

    /**
     * 每个字节两位小写十六进制。
     */
    public static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // Masking after the shift removes sign extension, so (byte) 0xF0 gives f0 rather than
            // a negative digit.
            sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        }
        return sb.toString();
    }
}
