/*
 * Told with a state snapshot when a device goes online or offline.
 */
package com.bradavan.dtcloud.push;

public interface DTIDeviceStateCallback {
    void onDeviceOnlineNotice(DTDeviceState state);

    void onDeviceOfflineNotice(DTDeviceState state);
}
