/*
 * Requests a verification code for an account; the type picks registration or password reset.
 */
package com.bradavan.szyplug.presenter.user;

public interface CaptchaInteractor {

    /**
     * type "1" 注册, "2" 重设密码
     */
    void captcha(String username, String type, OnCaptchaListener listener);

    interface OnCaptchaListener {
        void onCaptchaSuccess();
    }
}
