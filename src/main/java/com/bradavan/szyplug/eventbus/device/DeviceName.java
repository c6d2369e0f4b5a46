/*
 * Holds the device name carried by the EventBus rename event.
 */
package com.bradavan.szyplug.eventbus.device;

public class DeviceName {
    /**
     * 设备名称
     */
    public String devicename;

    public DeviceName(String devicename) {
        this.devicename =devicename;
    }
}
