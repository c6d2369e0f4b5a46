package com.bradavan.dtcloud.volley;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.bradavan.dtcloud.DtCloudManager;

import java.io.File;

/**
 * SDK 的请求队列。不用 Volley.newRequestQueue，以免加载 Apache HttpClient。
 */
public class DtVolley {

    private static DtVolley instance;

    private RequestQueue requestQueue;
    private Context queueContext;

    public static synchronized DtVolley getInstance() {
        if (instance == null) {
            instance = new DtVolley();
        }
        return instance;
    }

    /** Built on first use and again when init has been given a new application context. */
    public synchronized RequestQueue getRequestQueue() {
        Context context = DtCloudManager.getApplicationContex();
        if (requestQueue == null || queueContext != context) {
            if (requestQueue != null) {
                requestQueue.stop();
            }
            queueContext = context;
            requestQueue = new RequestQueue(new DiskBasedCache(new File(context.getCacheDir(), "dtvolley")),
                    new BasicNetwork(new HurlStack()));
            requestQueue.start();
        }
        return requestQueue;
    }
}
