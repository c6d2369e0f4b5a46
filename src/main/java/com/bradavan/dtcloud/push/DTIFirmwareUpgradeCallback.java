/*
 * Gets the outcome of a firmware upgrade as one result object.
 */
package com.bradavan.dtcloud.push;

public interface DTIFirmwareUpgradeCallback {
    void onFirmwareUpgradeResult(DTFirmwareUpgradeResult result);
}
