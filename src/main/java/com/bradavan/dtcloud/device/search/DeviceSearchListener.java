/*
 * Receives each device a LAN search finds, on the search thread.
 */
package com.bradavan.dtcloud.device.search;

import com.bradavan.dtcloud.device.common.DeviceBasicInfo;

public interface DeviceSearchListener {
    void onDeviceFound(DeviceBasicInfo deviceBasicInfo);
}
