/*
 * Bridges ForgetView and the forget interactor: each request is forwarded with this object as the
 * listener, and the interactor's success callbacks are handed back to the view as captchasuccess
 * or resetsuccess. The view is set once in the constructor.
 */
package com.bradavan.szyplug.activitys.user;

import com.bradavan.szyplug.contract.user.ForgetInteractorImplImpl;
import com.bradavan.szyplug.presenter.user.CaptchaInteractor;
import com.bradavan.szyplug.presenter.user.CaptchaPresenter;
import com.bradavan.szyplug.presenter.user.RegisterInteractor;
import com.bradavan.szyplug.presenter.user.RegisterPresenter;
import com.bradavan.szyplug.views.user.ForgetView;

public class ForgetpwdPresenterImpl implements RegisterPresenter, CaptchaPresenter,
        RegisterInteractor.OnRegisterFinishedListener, CaptchaInteractor.OnCaptchaListener {
    private ForgetView forgetView;
    private ForgetInteractorImplImpl forgetInteractor;

    public ForgetpwdPresenterImpl(ForgetView forgetView) {
        this.forgetView = forgetView;
        forgetInteractor = new ForgetInteractorImplImpl();
    }

    @Override
    public void onDestroy() {
        // Forwards teardown to the interactor's onDestory.
        forgetInteractor.onDestory();
    }

    @Override
    public void register(String userName, String password, String vcode) {
        // register here carries the password reset request.
        forgetInteractor.register(userName, password, vcode, this);
    }

    @Override
    public void postCaptcha(String username, String type) {
        forgetInteractor.captcha(username, type, this);
    }

    @Override
    public void onCaptchaSuccess() {
        // Success callbacks are dropped when the view is null.
        if (forgetView != null) {
            forgetView.captchasuccess();
        }
    }

    @Override
    public void onRegisterSuccess() {
        if (forgetView != null) {
            forgetView.resetsuccess();
        }
    }
}
