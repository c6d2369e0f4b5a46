/*
 * Supplies reusable RxJava transformers that subscribe on a background scheduler and deliver
 * results on the Android main thread; callers apply them with compose.
 */
package com.bradavan.szyplug.utils;

import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class ObservalUtils {

    /**
     * Raw-typed and stateless, so one instance serves every element type; the generic methods cast
     * it unchecked to the caller's T.
     */
    static final ObservableTransformer schedulersIoTransformer = observable -> observable.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread());
    static final ObservableTransformer schedulersNewTransformer = observable -> observable.subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread());

    /**
     * 默认是线程池Schedulers.io(),并在AndroidSchedulers.mainThread()回调
     * @param <T> 泛型T
     * @return ObservableTransformer
     */
    public static <T> ObservableTransformer<T, T> applySchedulers() {
        return (ObservableTransformer<T, T>) schedulersIoTransformer;
    }

    /**
     *  isio为true时使用Schedulers.io(),否则使用Schedulers.newThread(),并在AndroidSchedulers.mainThread()回调
     *
     * @param isio  是否是线程池
     * @param <T> 泛型T
     * @return ObservableTransformer
     */
    public static <T> ObservableTransformer<T, T> applySchedulers(boolean isio) {
        // false picks newThread, which starts a fresh thread per subscription instead of using the
        // shared io pool.
        return (ObservableTransformer<T, T>) ( isio? schedulersIoTransformer:schedulersNewTransformer);
    }

}
