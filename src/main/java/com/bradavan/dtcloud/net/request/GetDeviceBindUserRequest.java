/*
 * Fetches the users bound to a device from device/get_device_bind_user, signing the caller's uid
 * and token together with device_id.
 */
package com.bradavan.dtcloud.net.request;

import com.bradavan.dtcloud.config.CloudConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取设备绑定的用户
 */
public class GetDeviceBindUserRequest extends BaseRequest {

    private String userId;
    private String token;
    private String deviceId;

    public GetDeviceBindUserRequest(String userId, String token, String deviceId){
        this.userId = userId;
        this.token = token;
        this.deviceId = deviceId;
    }

    @Override
    protected String getPath() {
        return getBaseUrl() + "device/get_device_bind_user";
    }

    @Override
    protected Map<String, String> buildParams() {
        Map<String, String> paramsMap = new HashMap<>();
        // Errors are printed and a partial, possibly unsigned map is returned, so the request is
        // still queued rather than reported to the error listener.
        try {
            String mac = getMacAddress();
            String version = getAppVersion();
            String rtime = "" + System.currentTimeMillis();
            paramsMap.put("productId", CloudConfig.PRODUCT_ID);
            paramsMap.put("mac", mac);
            paramsMap.put("version",version);
            paramsMap.put("rtime", rtime);
            paramsMap.put("platform","1");
            paramsMap.put("uid", userId);
            paramsMap.put("token", token);
            paramsMap.put("device_id", deviceId);
            String mSign = createSignature(paramsMap);
            paramsMap.put("sign", mSign);
        } catch (Exception e){
            e.printStackTrace();
        }
        return paramsMap;
    }
}
