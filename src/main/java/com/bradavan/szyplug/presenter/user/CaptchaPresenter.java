/*
 * Single call that asks for a verification code to be sent.
 */
package com.bradavan.szyplug.presenter.user;

public interface CaptchaPresenter {

    void postCaptcha(String username, String type);
}
