package com.bradavan.szyplug.presenter.user;

/**
 * Also used for the password reset, where register() resets the password.
 */
public interface RegisterInteractor {

    void register(String username, String password, String vcode, OnRegisterFinishedListener listener);

    void onDestory();

    interface OnRegisterFinishedListener {
        void onRegisterSuccess();
    }
}
