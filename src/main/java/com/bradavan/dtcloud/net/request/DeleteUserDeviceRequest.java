/*
 * Deletes one of the user's device records via device/del_user_device. The record is named by
 * dataId, which is sent under the key id.
 */
package com.bradavan.dtcloud.net.request;

import com.bradavan.dtcloud.config.CloudConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * 删除会员下设备请求
 */
public class DeleteUserDeviceRequest extends BaseRequest {

    private String userId;
    private String token;
    private String dataId;

    public DeleteUserDeviceRequest(String userId, String token, String dataId){
        try {
            this.userId = userId;
            this.token = token;
            this.dataId = dataId;
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected String getPath() {
        return getBaseUrl() + "device/del_user_device";
    }

    @Override
    protected Map<String, String> buildParams() {
        Map<String, String> paramsMap = new HashMap<>();
        String mac = getMacAddress();
        String version = getAppVersion();
        // rtime is fresh on each call. With no try block, any failure here reaches the error
        // listener through send().
        String rtime = "" + System.currentTimeMillis();
        paramsMap.put("productId", CloudConfig.PRODUCT_ID);
        paramsMap.put("mac", mac);
        paramsMap.put("version",version);
        paramsMap.put("rtime", rtime);
        paramsMap.put("platform","1");
        paramsMap.put("uid",userId);
        paramsMap.put("token",token);
        paramsMap.put("id", dataId);
        String sign = createSignature(paramsMap);
        paramsMap.put("sign", sign);
        return paramsMap;
    }
}
