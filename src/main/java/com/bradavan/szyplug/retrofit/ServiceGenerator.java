/*
 * Hands out one shared Retrofit service, built on the first call, that parses replies with Gson
 * and returns RxJava 2 Observables.
 */
package com.bradavan.szyplug.retrofit;

import com.bradavan.dtcloud.DtCloudManager;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the request service once, on first use, against the SDK's cloud URL.
 */
public class ServiceGenerator {

    private static AccessRequestService service;

    /**
     * synchronized so that two first callers cannot build two services; the base URL is read only
     * during that first build.
     */
    public static synchronized AccessRequestService getRequestService() {
        if (service == null) {
            service = new Retrofit.Builder()
                    .baseUrl(DtCloudManager.getUrlFormal())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
                    .create(AccessRequestService.class);
        }
        return service;
    }
}
