/*
 * Connect callback that gets either the connected device or an error code and message.
 */
package com.bradavan.dtcloud.push;

public interface DTIDeviceConnectCallback {
    void onSuccess(DTConnectedDevice device);

    void onFail(int errcode, String errmsg);
}
