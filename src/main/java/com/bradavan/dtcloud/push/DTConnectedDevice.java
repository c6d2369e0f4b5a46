/*
 * Mutable holder for a device from provisioning or binding: MAC, data ID, device ID, module IP and
 * type, each set separately through setters. This class requires none of them.
 */
package com.bradavan.dtcloud.push;

/**
 * 配网或绑定得到的设备。
 */
public class DTConnectedDevice {
    /**
     * All fields stay null until their setter runs.
     */
    private String mac;
    private String dataId;
    private String deviceId;
    private String moduleIp;
    private String type;

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getDataId() {
        return dataId;
    }

    public void setDataId(String dataId) {
        this.dataId = dataId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getModuleIp() {
        return moduleIp;
    }

    public void setModuleIp(String moduleIp) {
        this.moduleIp = moduleIp;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
