/*
 * Posts device events on the default EventBus. The virtual-scene flag is sticky, so subscribers
 * that register later still receive the last one, while name events go only to current
 * subscribers.
 */
package com.bradavan.szyplug.eventbus.device;

import org.greenrobot.eventbus.EventBus;

public class EventDeviceMessage {


    /**
     * 通过Event粘性事件发送虚拟场景标记
     *
     * @param virtual 是否为虚拟场景
     */
    public static void postStickVirtual(boolean virtual) {
        VirtualScene virtualScene = new VirtualScene(virtual);
        EventBus.getDefault().postSticky(virtualScene);
    }

    /**
     * 发送设备名称事件
     * @param deviceName   设备名称
     */
    public static void postDeviceName(DeviceName deviceName) {
        EventBus.getDefault().post(deviceName);
    }

}
