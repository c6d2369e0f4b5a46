/*
 * Passes the user-management screen's load and delete requests to a UserManagerInteractorImpl and
 * sends its results back to the UserManagerView. The same object acts as the interactor's
 * listener. Once onDestroy clears the view, every result callback does nothing, so late replies
 * never reach a destroyed screen.
 */
package com.bradavan.szyplug.activitys.device;

import com.bradavan.szyplug.beans.DeviceUsersResult;
import com.bradavan.szyplug.contract.device.UserManagerInteractorImpl;
import com.bradavan.szyplug.presenter.device.UserManagerInteractor;
import com.bradavan.szyplug.presenter.device.UserManagerPresenter;
import com.bradavan.szyplug.views.device.UserManagerView;

public class UserManagerImpl implements UserManagerPresenter, UserManagerInteractor.OnUserManagerListener {

    private UserManagerView IView;
    private UserManagerInteractorImpl interactor;

    public UserManagerImpl(UserManagerView IView) {
        this.IView = IView;
        // Each presenter creates its own interactor and releases it in onDestroy.
        interactor = new UserManagerInteractorImpl();
    }

    @Override
    public void getBindUser(String device_Id) {
        interactor.getDeviceBindUser(device_Id,this);
    }

    @Override
    public void deleteBindUser(String device_Id, String del_uid) {
        interactor.deleteDeviceUser(device_Id,del_uid,this);
    }

    @Override
    public void onDestroy() {
        // The view is cleared before the interactor is shut down, so any callback fired during the
        // shutdown finds it null.
        IView=null;
        interactor.onDestory();
    }

    @Override
    public void onDeleteResult(String data) {
        if (IView!=null){
            IView.onDeleteSuccess(data);
        }
    }

    @Override
    public void onGetResult(DeviceUsersResult data) {
        if (IView!=null){
            IView.onDeviceResult(data);
        }
    }

    @Override
    public void goneSwipeLayout() {
        if (IView!=null){
            IView.goneSwipeLayout();
        }
    }
}
