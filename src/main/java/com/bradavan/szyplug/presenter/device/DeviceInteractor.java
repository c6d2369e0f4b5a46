package com.bradavan.szyplug.presenter.device;

import com.bradavan.dtcloud.result.UserDevicesResult;

public interface DeviceInteractor {

    void getAllDevice(OnDeviceListener listener);

    /**
     * mac is the device MAC; the SDK's unbindDevice takes it first.
     */
    void deleteDevice(String did, String mac, OnDeviceListener listener);

    void editDevice(String did, String name, OnDeviceListener listener);

    void onDestory();

    interface OnDeviceListener {
        void onGetSuccess(UserDevicesResult devicesResult);

        void onDeleteSuccess();

        void onEditSuccess();

        /**
         * The request finished, with success or failure.
         */
        void onGetResult();
    }
}
