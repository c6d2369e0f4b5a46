/*
 * Presenter calls for listing, renaming and removing devices, plus release on destroy.
 */
package com.bradavan.szyplug.presenter.device;

public interface DevicePresenter {

    void getDevices();

    void editDevice(String dataId, String name);

    void deleteDevice(String dataId, String mac);

    void onDestroy();
}
