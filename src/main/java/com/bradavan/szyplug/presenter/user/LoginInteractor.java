/*
 * Logs a user in and hands back the uid and auth token on success.
 */
package com.bradavan.szyplug.presenter.user;

public interface LoginInteractor {

    void login(String username, String password, OnLoginFinishedListener listener);

    void onDestory();

    interface OnLoginFinishedListener {
        void onSuccess(String uid, String authToken);
    }
}
