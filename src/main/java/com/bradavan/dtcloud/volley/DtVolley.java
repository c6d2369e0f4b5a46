/*
 * Process-wide Volley queue, built on first use with HurlStack networking and no disk cache, and
 * started once.
 */
package com.bradavan.dtcloud.volley;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;

/**
 * SDK 的请求队列。不用 Volley.newRequestQueue，以免加载 Apache HttpClient。
 */
public class DtVolley {

    private static DtVolley instance;

    private RequestQueue requestQueue;

    public static synchronized DtVolley getInstance() {
        if (instance == null) {
            instance = new DtVolley();
        }
        return instance;
    }

    /**
     * Synchronized so concurrent first callers share one started queue.
     */
    public synchronized RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            // NoCache stores and reuses no responses; HurlStack sends requests through
            // HttpURLConnection.
            requestQueue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack()));
            requestQueue.start();
        }
        return requestQueue;
    }
}
