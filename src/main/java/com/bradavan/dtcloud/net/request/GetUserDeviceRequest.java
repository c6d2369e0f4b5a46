/*
 * Lists the user's devices of a given type from device/get_user_device.
 */
package com.bradavan.dtcloud.net.request;

import com.bradavan.dtcloud.config.CloudConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取会员下的设备请求
 */

public class GetUserDeviceRequest extends BaseRequest {

    private String userId;
    private String token;
    private String deviceType;

    public GetUserDeviceRequest(String userId, String token, String deviceType){
        this.userId = userId;
        this.token = token;
        this.deviceType = deviceType;
    }

    @Override
    protected String getPath() {
        return getBaseUrl() + "device/get_user_device";
    }

    @Override
    protected Map<String, String> buildParams() {
        Map<String, String> paramsMap = new HashMap<>();
        // Any exception is printed, and the partial map is returned and still sent.
        try {
            String mac = getMacAddress();
            String version = getAppVersion();
            String rtime = "" + System.currentTimeMillis();
            // Unlike the other requests here, no platform entry is put, so none is sent or signed.
            paramsMap.put("productId", CloudConfig.PRODUCT_ID);
            paramsMap.put("mac", mac);
            paramsMap.put("version",version);
            paramsMap.put("rtime", rtime);
            paramsMap.put("uid", userId);
            paramsMap.put("token", token);
            paramsMap.put("type", deviceType);
            String mSign = createSignature(paramsMap);
            paramsMap.put("sign", mSign);
        } catch (Exception e){
            e.printStackTrace();
        }
        return paramsMap;
    }
}
