/*
 * Presenter entry for logging in and for release when the screen ends.
 */
package com.bradavan.szyplug.presenter.user;

public interface LoginPresenter {

    void login(String username, String password);

    void onDestroy();
}
