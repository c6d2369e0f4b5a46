/*
 * Volley request that sends form parameters by POST and turns the answer body into a JSONObject.
 * Volley calls getParams to build the body and parseNetworkResponse to decode the answer, then
 * passes the parsed object to deliverResponse. Parse failures reach the error listener instead of
 * the success listener.
 */
package com.bradavan.dtcloud.volley;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 表单 POST，应答解析为 JSONObject；无法解析时交给 ErrorListener（ParseError）。
 */
public class DtJsonRequest extends Request<JSONObject> {

    /**
     * Kept as given and filtered again on each getParams call.
     */
    private final Map<String, String> params;
    private final Response.Listener<JSONObject> listener;

    public DtJsonRequest(String url, Map<String, String> params, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(Method.POST, url, errorListener);
        this.params = params;
        this.listener = listener;
        // A signed POST must never be answered from the cache.
        setShouldCache(false);
    }

    /** Volley rejects null keys and values, so they are left out (the signature skips them too). */
    @Override
    protected Map<String, String> getParams() {
        // A fresh map on each call; a null params map gives an empty body.
        Map<String, String> map = new HashMap<>();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (e.getKey() != null && e.getValue() != null) {
                    map.put(e.getKey(), e.getValue());
                }
            }
        }
        return map;
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            // The charset comes from the Content-Type header, with utf-8 when none is named.
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "utf-8"));
            // Cache headers are still parsed, but setShouldCache(false) keeps the entry from being
            // stored.
            return Response.success(new JSONObject(json), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException | JSONException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(JSONObject response) {
        // With a null listener successful answers are dropped.
        if (listener != null) {
            listener.onResponse(response);
        }
    }
}
