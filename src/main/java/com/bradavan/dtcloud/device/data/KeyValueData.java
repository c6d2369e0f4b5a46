/*
 * Parses an ampersand-separated list of key=value pairs into a map for lookups by key.
 */
package com.bradavan.dtcloud.device.data;

import java.util.HashMap;
import java.util.Map;

/**
 * 设备应答文本 "k1=..&k7=..&k11=.." 的键值对。
 */
public class KeyValueData {
    private final Map<String, String> values = new HashMap<>();

    public static KeyValueData parse(String text) {
        KeyValueData data = new KeyValueData();
        if (text != null) {
            for (String pair : text.split("&")) {
                int i = pair.indexOf('=');
                // Skips pairs with no '=' or an empty key, so 'k1=AB&x&=5' maps only k1 to AB.
                // Keys and values are trimmed, and a repeated key keeps its last value.
                if (i > 0) {
                    data.values.put(pair.substring(0, i).trim(), pair.substring(i + 1).trim());
                }
            }
        }
        return data;
    }

    /**
     * Returns null for a key the text did not contain.
     */
    public String getValue(String key) {
        return values.get(key);
    }
}
