/*
 * Keeps a static list of message callbacks and hands each device frame, with its MAC, to every
 * registered callback in order.
 */
package com.bradavan.dtcloud.device;

import com.bradavan.dtcloud.push.DTIDeviceMessageCallback;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 设备消息分发：把设备发来的二进制帧交给注册的回调。
 */
public class DeviceMessageManager {
    private static final List<DTIDeviceMessageCallback> callbacks = new CopyOnWriteArrayList<>();

    /**
     * Null and already-registered callbacks are ignored, so each callback receives a frame once.
     */
    public static void register(DTIDeviceMessageCallback callback) {
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public static void unregister(DTIDeviceMessageCallback callback) {
        callbacks.remove(callback);
    }

    /**
     * Runs on the caller's thread; NearMsgSender calls it on the main thread.
     */
    public static void dispatch(String mac, byte[] frame) {
        for (DTIDeviceMessageCallback callback : callbacks) {
            callback.onMessageReceive(mac, frame);
        }
    }
}
