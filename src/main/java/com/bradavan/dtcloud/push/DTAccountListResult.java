/*
 * Turns a device's key=value account query reply into a result: k1 fills mac, k7 fills result.
 */
package com.bradavan.dtcloud.push;

import com.bradavan.dtcloud.device.data.KeyValueData;

/**
 * 近场查询账号（协议类型6）的结果。
 */
public class DTAccountListResult {
    private String mac;
    private String result;

    /**
     * A null or empty reply gives a result whose fields are both null.
     */
    public static DTAccountListResult instance(String reply) {
        KeyValueData data = KeyValueData.parse(reply);
        DTAccountListResult instance = new DTAccountListResult();
        instance.mac = data.getValue("k1");
        instance.result = data.getValue("k7");
        return instance;
    }
}
