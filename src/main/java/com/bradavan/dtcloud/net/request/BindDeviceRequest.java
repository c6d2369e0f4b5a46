/*
 * Builds the signed form for the device/bind endpoint from the user's id and token and the
 * device's type, MAC, name and bind way, added to the shared device fields from BaseRequest.
 */
package com.bradavan.dtcloud.net.request;

import com.bradavan.dtcloud.config.CloudConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * 绑定设备请求
 */
public class BindDeviceRequest extends BaseRequest {

    private String sign;
    private String deviceType;
    private String userId;
    private String token;
    private String deviceMac;
    private String deviceName;
    private String bindWay;
    private String requestTime;

    public BindDeviceRequest(String userId, String token,String deviceType, String deviceMac, String deviceName, String bindWay){
        try {
            this.deviceType = deviceType;
            this.userId = userId;
            this.token = token;
            this.deviceMac = deviceMac;
            this.deviceName = deviceName;
            this.bindWay = bindWay;
            // The timestamp is taken once at construction, so every send() of this instance signs
            // and sends the same rtime.
            requestTime = "" + System.currentTimeMillis();
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected String getPath() {
        return getBaseUrl()+"device/bind";
    }

    @Override
    protected Map<String, String> buildParams() {
        Map<String, String> paramsMap = new HashMap<>();
        try {
            String version = getAppVersion();
            String mac = getMacAddress();
            // The fields are signed in key order device_mac, mac, name, platform, productId,
            // rtime, token, type, uid, version, way. Any that is null or empty is skipped in the
            // signature but stays in the map.
            paramsMap.put("productId", CloudConfig.PRODUCT_ID);
            paramsMap.put("mac", mac);
            paramsMap.put("platform","1");
            paramsMap.put("version",version);
            paramsMap.put("rtime", requestTime);
            paramsMap.put("uid",userId);
            paramsMap.put("token",token);
            paramsMap.put("name", deviceName);
            paramsMap.put("device_mac", deviceMac);
            paramsMap.put("type",deviceType);
            paramsMap.put("way",bindWay);
            // The signature is computed after every field is in and is kept in the field. An
            // exception in this block is only printed, and the partial map, possibly without sign,
            // is still returned and queued.
            sign = createSignature(paramsMap);
            paramsMap.put("sign", sign);
        } catch (Exception e){
            e.printStackTrace();
        }
        return paramsMap;
    }
}
