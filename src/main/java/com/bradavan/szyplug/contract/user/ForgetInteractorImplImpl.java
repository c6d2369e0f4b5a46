/*
 * Handles the forgot-password flow for a presenter: requesting a verification code, then
 * submitting a new password together with that code. It reuses the RegisterInteractor and
 * CaptchaInteractor interfaces, so the reset arrives through register and its success is reported
 * as onRegisterSuccess. Both requests subscribe on the IO scheduler, deliver on the Android main
 * thread and are tracked with addSubscription, so onDestory can dispose of them.
 */
package com.bradavan.szyplug.contract.user;

import com.bradavan.szyplug.contract.BaseInteractorImpl;
import com.bradavan.szyplug.presenter.user.CaptchaInteractor;
import com.bradavan.szyplug.presenter.user.RegisterInteractor;
import com.bradavan.szyplug.result.BaseResult;
import com.bradavan.szyplug.retrofit.ParamsHelper;
import com.bradavan.szyplug.utils.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class ForgetInteractorImplImpl extends BaseInteractorImpl implements RegisterInteractor, CaptchaInteractor {
    @Override
    public void register(String username, String password, String vcode,
                         final OnRegisterFinishedListener listener) {
        // Despite the register name, this calls resetPwd with the username, the new password and
        // vcode.
        Observable<BaseResult> observable = mAccessRequestService
                .resetPwd(ParamsHelper.buildResetPasswordParams(username, password,  vcode));
        addSubscription(observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(forgetResult -> {
                    if (forgetResult.errcode == 0) {
                        listener.onRegisterSuccess();
                    } else {
                        // A non-zero code shows the server's errmsg. Transport errors go to
                        // netFailure instead, with the throwable's text.
                        ToastUtils.showToast(forgetResult.errmsg);
                    }
                }, throwable -> netFailure(throwable.toString())));
    }

    @Override
    public void captcha(String username, String type, final OnCaptchaListener listener) {
        Observable<BaseResult> observable = mAccessRequestService
                .captcha(ParamsHelper.buildCaptchaParams(username, type));
        addSubscription(observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResult>() {
                    @Override
                    public void accept(BaseResult captchaResult) throws Exception {
                        if (captchaResult.errcode == 0) {
                            listener.onCaptchaSuccess();
                        } else {
                            // This matches the reset: only code 0 reaches the listener, and other
                            // codes toast the server's errmsg.
                            ToastUtils.showToast(captchaResult.errmsg);
                        }
                    }
                }, throwable -> netFailure(throwable.toString())));
    }

    @Override
    public void onDestory() {
        unSubscription();
    }
}
