/*
 * Reads the hardware address of the wlan0 interface and formats it as colon-separated lowercase
 * hex pairs, falling back to a fixed placeholder.
 */
package com.bradavan.dtcloud.util;

import java.net.NetworkInterface;

public class MacAddressUtils {

    private static final String UNKNOWN_MAC = "02:00:00:00:00:00";

    /**
     * 手机 WLAN 网卡的 MAC，取不到时返回 02:00:00:00:00:00，从不返回 null。
     */
    public static String getMacAddress() {
        try {
            NetworkInterface ni = NetworkInterface.getByName("wlan0");
            // A missing interface, or a null or empty address, falls through to the placeholder.
            byte[] addr = ni == null ? null : ni.getHardwareAddress();
            if (addr != null && addr.length > 0) {
                StringBuilder sb = new StringBuilder();
                for (byte b : addr) {
                    // %02x prints a negative byte as its unsigned value, so (byte) 0xAB gives ab;
                    // every pair but the first gets a leading colon.
                    sb.append(sb.length() > 0 ? ":" : "").append(String.format("%02x", b));
                }
                return sb.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return UNKNOWN_MAC;
    }
}
