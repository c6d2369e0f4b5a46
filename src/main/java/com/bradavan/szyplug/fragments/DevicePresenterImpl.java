/*
 * Connects the device screen to DeviceInteractorImpl. Get, edit and delete requests go to the
 * interactor with this object as listener. Each listener callback forwards to one view method when
 * a view is set, and onGetResult stops the view's refresh spinner.
 */
package com.bradavan.szyplug.fragments;

import com.bradavan.dtcloud.result.UserDevicesResult;
import com.bradavan.szyplug.contract.device.DeviceInteractorImpl;
import com.bradavan.szyplug.presenter.device.DeviceInteractor;
import com.bradavan.szyplug.presenter.device.DevicePresenter;
import com.bradavan.szyplug.views.device.DeviceFragmentView;

public class DevicePresenterImpl implements DevicePresenter, DeviceInteractor.OnDeviceListener {

    private DeviceFragmentView mView;
    private DeviceInteractorImpl interactor;

    public DevicePresenterImpl(DeviceFragmentView mView) {
        this.mView=mView;
        interactor=new DeviceInteractorImpl();
    }

    @Override
    public void onDestroy() {
       // Releases the interactor and then drops it. The request methods all use the interactor, so
       // none of them can be called after this.
       interactor.onDestory();
        interactor=null;
    }

    @Override
    public void getDevices() {

        interactor.getAllDevice(this);
    }

    @Override
    public void editDevice(String dataId,String name) {
        interactor.editDevice(dataId,name,this);

    }

    @Override
    public void deleteDevice(String dataId,String mac) {

        interactor.deleteDevice(dataId,mac,this);
    }

    /**
     * A load result is handed to the view, which indexes the devices and redraws the list.
     */
    @Override
    public void onGetSuccess(UserDevicesResult devicesResult) {
        if (mView != null) {
            mView.getAlldevice(devicesResult);
        }
    }

    @Override
    public void onDeleteSuccess() {
        if (mView!=null) {
            mView.delete();
        }
    }

    @Override
    public void onEditSuccess() {
        if (mView!=null) {
            mView.edit();
        }
    }
    @Override
    public void onGetResult() {
        if (mView!=null) {
            mView.goneSwipeLayout();
        }
    }
}
