/*
 * Links LoginActivity to LoginInteractorImplImpl. login forwards the credentials with itself as
 * the finish listener. onSuccess ignores the returned uid and token and only tells the view to
 * open the main screen. onDestroy forwards to the interactor's onDestory.
 */
package com.bradavan.szyplug.activitys.user;

import com.bradavan.szyplug.contract.user.LoginInteractorImplImpl;
import com.bradavan.szyplug.presenter.user.LoginInteractor;
import com.bradavan.szyplug.presenter.user.LoginPresenter;
import com.bradavan.szyplug.views.user.LoginView;

public class LoginPresenterImpl implements LoginPresenter, LoginInteractor.OnLoginFinishedListener {

    private LoginView loginView;
    private LoginInteractorImplImpl loginInteractor;

    public LoginPresenterImpl(LoginView loginView) {
        this.loginView = loginView;
        loginInteractor = new LoginInteractorImplImpl();
    }

    @Override
    public void login(String username, String password) {
        loginInteractor.login(username, password, this);
    }

    @Override
    public void onDestroy() {
        loginInteractor.onDestory();
    }

    @Override
    public void onSuccess(String uid, String authToken) {
        loginView.toMainActivity();
    }
}
