/*
 * Immutable snapshot of a device's mac, online and near flags, copied once from a DeviceState and
 * read through getters only.
 */
package com.bradavan.dtcloud.push;

import com.bradavan.dtcloud.device.DeviceState;

/**
 * 交给应用的设备状态快照。
 */
public class DTDeviceState {
    private String mac;
    private boolean online;
    private boolean near;

    /**
     * Reads each getter of state once, so later changes to state do not show here; a null state
     * throws NullPointerException.
     */
    public static DTDeviceState instance(DeviceState state) {
        DTDeviceState instance = new DTDeviceState();
        instance.mac = state.getMac();
        instance.online = state.isOnline();
        instance.near = state.isNear();
        return instance;
    }

    public String getMac() {
        return mac;
    }

    public boolean isOnline() {
        return online;
    }

    public boolean isNear() {
        return near;
    }
}
