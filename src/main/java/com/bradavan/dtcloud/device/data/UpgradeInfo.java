/*
 * Immutable report of one device's firmware upgrade outcome: its MAC and an integer state.
 */
package com.bradavan.dtcloud.device.data;

/**
 * 设备上报的固件升级结果，state 1 为成功。
 */
public class UpgradeInfo {
    private final String mac;
    private final int state;

    public UpgradeInfo(String mac, int state) {
        this.mac = mac;
        this.state = state;
    }

    public String getMac() {
        return mac;
    }

    public int getState() {
        return state;
    }
}
