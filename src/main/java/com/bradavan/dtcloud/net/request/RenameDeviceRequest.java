/*
 * Renames a device via device/rename. deviceId goes under id and the new name under name,
 * alongside the caller's uid and token.
 */
package com.bradavan.dtcloud.net.request;

import com.bradavan.dtcloud.config.CloudConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * 重命名设备请求
 */

public class RenameDeviceRequest extends BaseRequest {

    private String userId;
    private String token;
    private String deviceId;
    private String deviceName;

    public RenameDeviceRequest(String userId, String token, String deviceId, String deviceName){
        this.userId = userId;
        this.token = token;
        this.deviceId = deviceId;
        this.deviceName = deviceName;
    }

    @Override
    protected String getPath() {
        return getBaseUrl() + "device/rename";
    }

    @Override
    protected Map<String, String> buildParams() {
        Map<String, String> paramsMap = new HashMap<>();
        // Failures are printed and the partial map is still returned and queued.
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
            paramsMap.put("id", deviceId);
            // An empty or null name stays in the map but is skipped by createSignature.
            paramsMap.put("name", deviceName);
            String mSign = createSignature(paramsMap);
            paramsMap.put("sign", mSign);
        } catch (Exception e){
            e.printStackTrace();
        }
        return paramsMap;
    }
}
