/*
 * Presenter entry for registering with a verification code, and for release.
 */
package com.bradavan.szyplug.presenter.user;

public interface RegisterPresenter {

    void register(String userName, String password, String vcode);

    void onDestroy();
}
