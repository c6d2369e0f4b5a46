/*
 * Tracks one device's cloud status and near-field sighting, and counts the device online if either
 * says so.
 */
package com.bradavan.dtcloud.device;

/**
 * 设备状态：云端状态、推送在线和近场发现。
 */
public class DeviceState {
    /** 近场应答超过这个时间（毫秒）没有再出现，就不再算近场。 */
    static final long NEAR_TIMEOUT = 3500;

    private String mac;
    private volatile int status;
    private volatile String ip;
    /**
     * Time of the last near-field reply. 0 means never seen, and isNear treats that as not near.
     */
    private volatile long nearAt;
    /**
     * The last online value reported to callbacks, read and written under
     * DeviceStateManager.check's lock on this object.
     */
    boolean reportedOnline;

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getMac() {
        return mac;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    void setPushOnline(boolean pushOnline) {
        // 推送通知比设备列表里的云端状态新
        this.status = pushOnline ? 1 : 0;
    }

    void setNear(String ip) {
        this.ip = ip;
        this.nearAt = System.currentTimeMillis();
    }

    public boolean isNear() {
        // For example, a device seen at 10000 ms is near until 13499 ms and not near at 13500 ms.
        return nearAt > 0 && System.currentTimeMillis() - nearAt < NEAR_TIMEOUT;
    }

    public String getIp() {
        return ip;
    }

    public boolean isOnline() {
        // Only status 1 counts as online by itself; any other status depends on the device being
        // near.
        return isNear() || status == 1;
    }
}
