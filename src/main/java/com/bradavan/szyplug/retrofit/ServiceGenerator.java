package com.bradavan.szyplug.retrofit;

import com.bradavan.dtcloud.DtCloudManager;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the request service once, on first use, against the SDK's cloud URL.
 */
public class ServiceGenerator {

    private static AccessRequestService service;

    public static synchronized AccessRequestService getRequestService() {
        if (service == null) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(15, TimeUnit.SECONDS)
                    .build();
            service = new Retrofit.Builder()
                    .baseUrl(DtCloudManager.getUrlFormal())
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
                    .create(AccessRequestService.class);
        }
        return service;
    }
}
