/*
 * Fetches the profile of the user identified by uid and token from new/user/get_user_info. Only
 * those two fields are sent beyond the shared device fields.
 */
package com.bradavan.dtcloud.net.request;

import com.bradavan.dtcloud.config.CloudConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取用户信息请求
 */

public class GetUserInfoRequest extends BaseRequest {

    private String userId;
    private String token;

    public GetUserInfoRequest(String userId, String token){
        this.userId = userId;
        this.token = token;
    }

    @Override
    protected String getPath() {
        return getBaseUrl() + "new/user/get_user_info";
    }

    @Override
    protected Map<String, String> buildParams() {
        Map<String, String> paramsMap = new HashMap<>();
        // Exceptions are printed, and whatever was put before the failure is returned and sent,
        // possibly without sign.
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
            String mSign = createSignature(paramsMap);
            paramsMap.put("sign", mSign);
        } catch (Exception e){
            e.printStackTrace();
        }
        return paramsMap;
    }
}
