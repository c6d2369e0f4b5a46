/*
 * Forwards to StringUtils.isEmpty: true for null or zero-length text.
 */
package com.bradavan.dtcloud.util;

public class StringUtil {

    public static boolean isEmpty(String s) {
        return StringUtils.isEmpty(s);
    }
}
