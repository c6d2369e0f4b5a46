/*
 * Deletes the timer with the given id through new/timer/del, signed together with the caller's uid
 * and token.
 */
package com.bradavan.dtcloud.net.request;

import com.bradavan.dtcloud.config.CloudConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * 删除定时请求
 */

public class DeleteTimerRequest extends BaseRequest{

    private String userId;
    private String token;
    private String timerId;
    private String requestTime;

    public DeleteTimerRequest(String userId, String token, String timerId){
        try {
            this.userId = userId;
            this.token = token;
            this.timerId = timerId;
            // rtime is fixed at construction, so a resend reuses the same value.
            this.requestTime = "" + System.currentTimeMillis();
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected String getPath() {
        return getBaseUrl() + "new/timer/del";
    }

    @Override
    protected Map<String, String> buildParams() {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("productId", CloudConfig.PRODUCT_ID);
        paramsMap.put("mac", getMacAddress());
        paramsMap.put("version",getAppVersion());
        paramsMap.put("rtime", requestTime);
        paramsMap.put("platform","1");
        paramsMap.put("uid",userId);
        paramsMap.put("token",token);
        paramsMap.put("id", timerId);
        // The argument is evaluated before put, so the map being signed does not yet contain sign.
        // Exceptions here are not caught and reach send().
        paramsMap.put("sign", createSignature(paramsMap));
        return paramsMap;
    }
}
