/*
 * Gets the raw payload bytes pushed for the device with the given mac.
 */
package com.bradavan.dtcloud.push;

public interface DTIDeviceMessageCallback {
    void onMessageReceive(String mac, byte[] data);
}
