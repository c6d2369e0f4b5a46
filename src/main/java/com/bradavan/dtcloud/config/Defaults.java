/*
 * Fixed plug values: the default user ID and the UDP port.
 */
package com.bradavan.dtcloud.config;

public class Defaults {

    /** 配网时写入设备、控制消息前缀里使用的用户ID（8个ASCII字符）。 */
    public static final String DEFAULT_UID = "dtcloud0";

    /** 插座一侧的UDP端口。 */
    public static final int PLUG_PORT = 48899;
}
