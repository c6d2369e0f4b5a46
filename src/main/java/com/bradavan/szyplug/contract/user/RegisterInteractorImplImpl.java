/*
 * Sends registration and captcha requests through the inherited request service and reports their
 * outcome. Each call builds its parameters with ParamsHelper, runs the request on the IO scheduler
 * and delivers the result on the Android main thread. It hands the resulting subscription to
 * addSubscription so that onDestory can release all of them through unSubscription. A response
 * with errcode 0 reaches the caller's listener; any other errcode only shows errmsg as a toast,
 * and request errors go to netFailure, so the listener hears only about success.
 */
package com.bradavan.szyplug.contract.user;

import com.bradavan.szyplug.contract.BaseInteractorImpl;
import com.bradavan.szyplug.presenter.user.CaptchaInteractor;
import com.bradavan.szyplug.presenter.user.RegisterInteractor;
import com.bradavan.szyplug.result.BaseResult;
import com.bradavan.szyplug.result.LoginResult;
import com.bradavan.szyplug.retrofit.ParamsHelper;
import com.bradavan.szyplug.utils.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class RegisterInteractorImplImpl extends BaseInteractorImpl
        implements RegisterInteractor, CaptchaInteractor {

    @Override
    public void register(String account, String password, String auth_code, final OnRegisterFinishedListener listener) {
       Observable<LoginResult> observable = mAccessRequestService.register(ParamsHelper.buildRegisterParams(account,
                password,auth_code));
        addSubscription(observable
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                        .subscribe(new Consumer<LoginResult>() {
                        @Override
                        public void accept(LoginResult registerResult) throws Exception {

                            // Only errcode 0 counts as success; the listener has no failure
                            // callback here, so a rejected registration reaches the user only
                            // through the toast.
                            if (registerResult.errcode == 0) {
                                listener.onRegisterSuccess();
                            } else {
                                ToastUtils.showToast(registerResult.errmsg);
                            }

                        }
        },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // Network or parsing errors never reach the listener; the
                                // throwable's string form goes to the shared netFailure handler
                                // instead.
                                netFailure(throwable.toString());
                            }
                        }
                ));
    }

    @Override
    public void captcha(String account, String position, final OnCaptchaListener listener) {
        Observable<BaseResult> observable = mAccessRequestService.captcha(ParamsHelper.buildCaptchaParams(account,position));
        addSubscription(observable
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<BaseResult>() {
                    @Override
                    public void accept(BaseResult captchaResult) throws Exception {
                        // Same rule as register: only errcode 0 calls the listener, and other
                        // codes just show the server's message.
                        if (captchaResult.errcode == 0) {
                            listener.onCaptchaSuccess();
                        } else {
                            ToastUtils.showToast(captchaResult.errmsg);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        netFailure(throwable.toString());
                    }
                }));
    }

    @Override
    public void onDestory() {
        // Releases every subscription collected by addSubscription; call it when the owning screen
        // is torn down.
        unSubscription();
    }

}
