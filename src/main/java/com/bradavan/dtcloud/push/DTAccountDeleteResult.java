/*
 * Builds an account-delete result from a device's key=value reply, taking mac from k1 and result
 * from k7.
 */
package com.bradavan.dtcloud.push;

import com.bradavan.dtcloud.device.data.KeyValueData;

/**
 * 近场删除账号（协议类型7）的结果。
 */
public class DTAccountDeleteResult {
    private String mac;
    private String result;

    /**
     * Keys missing from the reply leave the matching fields null.
     */
    public static DTAccountDeleteResult instance(String reply) {
        KeyValueData data = KeyValueData.parse(reply);
        DTAccountDeleteResult instance = new DTAccountDeleteResult();
        instance.mac = data.getValue("k1");
        instance.result = data.getValue("k7");
        return instance;
    }
}
