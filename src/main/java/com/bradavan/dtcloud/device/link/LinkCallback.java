/*
 * Receives provisioning results on the main thread: a timeout, or each found device.
 */
package com.bradavan.dtcloud.device.link;

import com.bradavan.dtcloud.device.common.DeviceBasicInfo;

public interface LinkCallback {
    void onTimeout();

    /**
     * @return true 表示已找到目标设备，停止配网
     */
    boolean onDeviceFound(DeviceBasicInfo deviceBasicInfo);
}
