/*
 * Builds the query-string bodies of the near-field account and upgrade commands; each body starts
 * with op= followed by the operation ID.
 */
package com.bradavan.dtcloud.device.lan;

/**
 * 近场账号和固件命令的文本（协议类型 6、7、11、13）。
 */
public class CommandBuilder {

    public static String buildAccountQuery(String operateId) {
        return "op=" + operateId;
    }

    /**
     * Appends the account's uid, for example op=A1&uid=dtcloud0.
     */
    public static String buildAccountDelete(String operateId, String uid) {
        return "op=" + operateId + "&uid=" + uid;
    }

    public static String buildUpgradeQuery(String operateId) {
        return "op=" + operateId;
    }

    public static String buildUpgradeStart(String operateId) {
        return "op=" + operateId;
    }
}
