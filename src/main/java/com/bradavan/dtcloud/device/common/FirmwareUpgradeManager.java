package com.bradavan.dtcloud.device.common;

import com.bradavan.dtcloud.push.DTIFirmwareUpgradeCallback;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 固件升级结果的回调列表。
 */
public class FirmwareUpgradeManager {
    private static final FirmwareUpgradeManager INSTANCE = new FirmwareUpgradeManager();

    private final List<DTIFirmwareUpgradeCallback> callbacks = new CopyOnWriteArrayList<>();

    public static FirmwareUpgradeManager getInstance() {
        return INSTANCE;
    }

    public void registerCallback(DTIFirmwareUpgradeCallback callback) {
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void unregisterCallback(DTIFirmwareUpgradeCallback callback) {
        callbacks.remove(callback);
    }
}
