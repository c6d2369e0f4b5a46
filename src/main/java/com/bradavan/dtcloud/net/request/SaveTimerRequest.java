/*
 * Creates or updates a device timer at new/timer/save. The constructor only stores the values and
 * the timestamp. buildParams() then assembles the form, adds the four open/close entries only when
 * they are non-null, and signs it.
 */
package com.bradavan.dtcloud.net.request;

import com.bradavan.dtcloud.config.CloudConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * 保存定时请求
 */

public class SaveTimerRequest extends BaseRequest {

    private String userId;
    private String token;
    private String timerId;
    private String deviceType;
    private String deviceMac;
    private String openTime;
    private String openSwitch;
    private String closeTime;
    private String closeSwitch;
    private String days;
    private String requestTime;

    public SaveTimerRequest(String userId, String token, String timerId, String deviceType, String deviceMac, String openTime, String openSwitch, String closeTime, String closeSwitch, String days){
        try {
            this.userId = userId;
            this.token = token;
            this.timerId = timerId;
            this.deviceType = deviceType;
            this.deviceMac = deviceMac;
            this.openTime = openTime;
            this.openSwitch = openSwitch;
            this.closeTime = closeTime;
            this.closeSwitch = closeSwitch;
            this.days = days;
            // rtime is fixed at construction, so resending reuses it.
            requestTime = "" + System.currentTimeMillis();
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected String getPath() {
        return getBaseUrl()+ "new/timer/save";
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
        paramsMap.put("type", deviceType);
        paramsMap.put("device_mac", deviceMac);
        // Null open or close values are left out as keys. An empty string would still be put, but
        // createSignature skips it.
        if(openTime!=null)
            paramsMap.put("openTime", openTime);
        if(openSwitch!=null)
            paramsMap.put("openSwitch", openSwitch);
        if(closeTime!=null)
            paramsMap.put("closeTime", closeTime);
        if(closeSwitch!=null)
            paramsMap.put("closeSwitch", closeSwitch);
        // days is put even when null. A null or empty value is left out of the signature.
        paramsMap.put("days",days);
        // Key order is case-sensitive. With all fields present it signs closeSwitch, closeTime,
        // days, device_mac, id, mac, openSwitch, openTime, platform, productId, rtime, token,
        // type, uid, version.
        paramsMap.put("sign", createSignature(paramsMap));
        return paramsMap;
    }
}
