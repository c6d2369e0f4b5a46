/*
 * Presenter for the register screen. It forwards register and captcha requests to a
 * RegisterInteractorImplImpl, passing itself as the listener, and relays the success callbacks to
 * the RegisterView after a null check. onDestroy must be called to pass teardown on to the
 * interactor, as RegisterActivity does from its own onDestroy.
 */
package com.bradavan.szyplug.activitys.user;

import com.bradavan.szyplug.contract.user.RegisterInteractorImplImpl;
import com.bradavan.szyplug.presenter.user.CaptchaInteractor;
import com.bradavan.szyplug.presenter.user.CaptchaPresenter;
import com.bradavan.szyplug.presenter.user.RegisterInteractor;
import com.bradavan.szyplug.presenter.user.RegisterPresenter;
import com.bradavan.szyplug.views.user.RegisterView;

public class RegisterPresenterImpl implements RegisterPresenter, CaptchaPresenter,
        RegisterInteractor.OnRegisterFinishedListener, CaptchaInteractor.OnCaptchaListener {
    private RegisterView registerView;
    private RegisterInteractorImplImpl registerInteractor;

    public RegisterPresenterImpl(RegisterView registerView) {
        this.registerView = registerView;
        registerInteractor = new RegisterInteractorImplImpl();
    }

    @Override
    public void onDestroy() {
        registerInteractor.onDestory();
    }

    @Override
    public void postCaptcha(String username, String type) {
        registerInteractor.captcha(username, type, this);
    }

    @Override
    public void onRegisterSuccess() {
        if (registerView != null) {
            registerView.registerSuccess();
        }
    }

    @Override
    public void onCaptchaSuccess() {
        if (registerView != null) {
            registerView.captchaSuccess();
        }
    }

    @Override
    public void register(String userName, String password, String vcode) {
        registerInteractor.register(userName, password, vcode, this);
    }
}
