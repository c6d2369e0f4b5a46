/*
 * Fetches the timers of the device with the given MAC from new/timer/get_list.
 */
package com.bradavan.dtcloud.net.request;

import com.bradavan.dtcloud.config.CloudConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取定时的请求
 */
public class GetTimerListRequest extends BaseRequest {

    private String userId;
    private String token;
    private String deviceMac;
    private String requestTime;

    public GetTimerListRequest(String userId, String token, String deviceMac){
        try {
            this.userId = userId;
            this.token = token;
            this.deviceMac = deviceMac;
            // rtime is set here once, so repeated sends reuse it.
            requestTime = "" + System.currentTimeMillis();
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected String getPath() {
        return getBaseUrl() + "new/timer/get_list";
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
        paramsMap.put("device_mac", deviceMac);
        // Signed over the eight fields above before sign is added. Exceptions are not caught here
        // and reach the error listener through send().
        paramsMap.put("sign", createSignature(paramsMap));
        return paramsMap;
    }
}
