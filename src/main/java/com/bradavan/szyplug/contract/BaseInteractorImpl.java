/*
 * Gives each interactor the shared Retrofit request service and a CompositeDisposable that
 * collects RxJava subscriptions, so that a subclass can dispose of all of them at once. netFailure
 * logs a message and shows the generic network-error toast.
 */
package com.bradavan.szyplug.contract;

import android.util.Log;

import com.bradavan.szyplug.R;
import com.bradavan.szyplug.retrofit.AccessRequestService;
import com.bradavan.szyplug.retrofit.ServiceGenerator;
import com.bradavan.szyplug.utils.ToastUtils;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public abstract class BaseInteractorImpl {
    public AccessRequestService mAccessRequestService;
    private CompositeDisposable compositeSubscription;

    public BaseInteractorImpl() {
        mAccessRequestService = ServiceGenerator.getRequestService();

    }

    public void addSubscription(Disposable subscription) {
        if (subscription == null)
            return;
        // The container is created on the first add, so unSubscription must check for null in case
        // nothing was ever added.
        if (compositeSubscription == null) {
            compositeSubscription = new CompositeDisposable();
        }
        compositeSubscription.add(subscription);
    }

    public void unSubscription() {
        if (compositeSubscription != null) {
            compositeSubscription.dispose();
        }
    }

    public void netFailure(String message) {
        Log.e("Throwable", "netFailure: " + message);
        ToastUtils.showToast(R.string.net_error);
    }
}
