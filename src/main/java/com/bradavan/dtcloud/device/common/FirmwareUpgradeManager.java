/*
 * Keeps one shared list of upgrade callbacks and turns each reported UpgradeInfo into a
 * DTFirmwareUpgradeResult that it gives to all of them.
 */
package com.bradavan.dtcloud.device.common;

import com.bradavan.dtcloud.device.data.UpgradeInfo;
import com.bradavan.dtcloud.push.DTFirmwareUpgradeResult;
import com.bradavan.dtcloud.push.DTIFirmwareUpgradeCallback;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 固件升级结果的回调列表：推送来的升级结果交给每个回调。
 */
public class FirmwareUpgradeManager {
    private static final FirmwareUpgradeManager INSTANCE = new FirmwareUpgradeManager();

    /**
     * Copy-on-write, so callbacks can be added or removed while a result is being delivered.
     */
    private final List<DTIFirmwareUpgradeCallback> callbacks = new CopyOnWriteArrayList<>();

    public static FirmwareUpgradeManager getInstance() {
        return INSTANCE;
    }

    public void registerCallback(DTIFirmwareUpgradeCallback callback) {
        // Null and duplicate registrations are ignored, so each callback hears each result once.
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void unregisterCallback(DTIFirmwareUpgradeCallback callback) {
        callbacks.remove(callback);
    }

    /** An upgrade outcome the plug reported through the push relay. */
    public void onUpgradeInfo(UpgradeInfo info) {
        // One result object is built for each report and shared by every callback.
        DTFirmwareUpgradeResult result = DTFirmwareUpgradeResult.instance(info);
        for (DTIFirmwareUpgradeCallback callback : callbacks) {
            callback.onFirmwareUpgradeResult(result);
        }
    }
}
