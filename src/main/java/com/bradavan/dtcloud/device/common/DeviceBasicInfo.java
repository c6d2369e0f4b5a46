/*
 * Immutable record of one device that answered a LAN probe.
 */
package com.bradavan.dtcloud.device.common;

/**
 * 发现的设备：MAC、应答地址和设备类型。
 */
public class DeviceBasicInfo {
    private final String mac;
    private final String moduleIp;
    private final String type;

    /**
     * moduleIp is the address the reply came from; type is empty when the reply had no type.
     */
    public DeviceBasicInfo(String mac, String moduleIp, String type) {
        this.mac = mac;
        this.moduleIp = moduleIp;
        this.type = type;
    }

    public String getMac() {
        return mac;
    }

    public String getModuleIp() {
        return moduleIp;
    }

    public String getType() {
        return type;
    }
}
