/*
 * Wraps the cloud SDK's DeviceManager calls for a presenter: listing bound devices, unbinding one
 * and renaming one, with results reported through the listener given to each call. Every call is
 * asynchronous and returns through a DTIOperateCallback. SDK failures go to the inherited
 * netFailure, which logs and shows a toast. No RxJava subscriptions are made here.
 */
package com.bradavan.szyplug.contract.device;

import com.bradavan.dtcloud.DeviceManager;
import com.bradavan.dtcloud.push.DTIOperateCallback;
import com.bradavan.dtcloud.result.BaseResult;
import com.bradavan.dtcloud.result.UserDevicesResult;
import com.bradavan.szyplug.contract.BaseInteractorImpl;
import com.bradavan.szyplug.presenter.device.DeviceInteractor;

/**
 * Description  设备Interactor实现类
 */
public class DeviceInteractorImpl extends BaseInteractorImpl implements DeviceInteractor {
    @Override
    public void getAllDevice(OnDeviceListener listener) {
        DeviceManager.getBindDevices(new DTIOperateCallback<UserDevicesResult>() {
            @Override
            public void onSuccess(UserDevicesResult baseResult, int errcode) {
                // onGetResult fires first on both success and failure, so the listener can end its
                // loading state before any data or error arrives.
                listener.onGetResult();
                if (baseResult.getErrcode() == 0) {

                } else if (baseResult.getErrcode() == 400011) {

                }
                // The result is passed on whatever its error code, so the listener has to check
                // the code itself.
                listener.onGetSuccess(baseResult);
            }

            @Override
            public void onFail(Object o, int i, String s) {
                listener.onGetResult();
                netFailure(o.toString());
            }
        });
    }

    @Override
    public void deleteDevice(String did, String mac, OnDeviceListener listener) {
        // The SDK takes mac before did, the reverse of this method's parameter order.
        DeviceManager.unbindDevice(mac, did, new DTIOperateCallback<BaseResult>() {
            @Override
            public void onSuccess(BaseResult baseResult, int i) {
                // 400011 means the binding is already gone, so it counts as deleted like 0. Other
                // codes end silently, with no toast.
                if (baseResult.getErrcode() == 0 || baseResult.getErrcode() == 400011) {
                    listener.onDeleteSuccess();
                }
            }

            @Override
            public void onFail(Object o, int i, String s) {
                netFailure(o.toString());
            }
        });

    }

    @Override
    public void editDevice(String did, String name, OnDeviceListener listener) {
        DeviceManager.renameDevice(did, name, new DTIOperateCallback<BaseResult>() {
            @Override
            public void onSuccess(BaseResult baseResult, int i) {
                // A rename with any non-zero code ends silently; the listener hears only of code
                // 0.
                if (baseResult.getErrcode() == 0) {
                    listener.onEditSuccess();
                }
            }

            @Override
            public void onFail(Object o, int i, String s) {
                netFailure(o.toString());
            }
        });
    }


    /**
     * There is nothing to release, because the calls here go through SDK callbacks rather than
     * addSubscription.
     */
    @Override
    public void onDestory() {

    }
}
