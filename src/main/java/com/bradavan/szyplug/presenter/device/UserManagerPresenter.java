/*
 * Presenter calls for listing and removing a device's bound users.
 */
package com.bradavan.szyplug.presenter.device;

public interface UserManagerPresenter {

    void getBindUser(String deviceId);

    void deleteBindUser(String deviceId, String delUid);

    void onDestroy();
}
