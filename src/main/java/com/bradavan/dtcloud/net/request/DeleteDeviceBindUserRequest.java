/*
 * Removes a user's binding from a device via device/del_device_bind_user. The caller's uid and
 * token go with the request, device_id names the device and del_uid names the user to remove.
 */
package com.bradavan.dtcloud.net.request;

import com.bradavan.dtcloud.config.CloudConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * 删除设备绑定的用户
 */
public class DeleteDeviceBindUserRequest extends BaseRequest {

    private String userId;
    private String token;
    private String deviceId;
    private String deleteUserId;

    public DeleteDeviceBindUserRequest(String userId, String token, String deviceId , String deleteUserId){
        this.userId = userId;
        this.token = token;
        this.deviceId = deviceId;
        this.deleteUserId = deleteUserId;
    }

    @Override
    protected String getPath() {
        return getBaseUrl() + "device/del_device_bind_user";
    }

    @Override
    protected Map<String, String> buildParams() {
        Map<String, String> paramsMap = new HashMap<>();
        // Exceptions are printed and the partial map is returned, so send() still queues a request
        // instead of calling the error listener.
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
            paramsMap.put("del_uid", deleteUserId);
            // The signature covers the nine fields put above. Null or empty ids are skipped by
            // createSignature.
            String mSign = createSignature(paramsMap);
            paramsMap.put("sign", mSign);
        } catch (Exception e){
            e.printStackTrace();
        }
        return paramsMap;
    }
}
