/*
 * Fetches and removes the users bound to a device and reports through OnUserManagerListener;
 * onDestory releases the interactor.
 */
package com.bradavan.szyplug.presenter.device;

import com.bradavan.szyplug.beans.DeviceUsersResult;

public interface UserManagerInteractor {

    void getDeviceBindUser(String did, OnUserManagerListener listener);

    void deleteDeviceUser(String did, String delUid, OnUserManagerListener listener);

    void onDestory();

    interface OnUserManagerListener {
        /**
         * Carries the uid of the user that was removed.
         */
        void onDeleteResult(String delUid);

        /**
         * The user list arrived.
         */
        void onGetResult(DeviceUsersResult data);

        void goneSwipeLayout();
    }
}
