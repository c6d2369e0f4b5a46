/*
 * Logs in through a third-party account identified by openid at new/user/third_login, without uid
 * or token.
 */
package com.bradavan.dtcloud.net.request;

import com.bradavan.dtcloud.config.CloudConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * 第三方登录
 */
public class ThirdLoginRequest extends BaseRequest {

    private String openid;

    public ThirdLoginRequest(String openid){
        try {
            this.openid = openid;
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected String getPath() {
        return getBaseUrl() + "new/user/third_login";
    }

    @Override
    protected Map<String, String> buildParams() {
        Map<String, String> paramsMap = new HashMap<>();
        String mac = getMacAddress();
        String version = getAppVersion();
        String rtime = "" + System.currentTimeMillis();
        paramsMap.put("productId", CloudConfig.PRODUCT_ID);
        paramsMap.put("mac", mac);
        paramsMap.put("version", version);
        paramsMap.put("rtime", rtime);
        paramsMap.put("platform","1");
        paramsMap.put("openid", openid);
        // type is always the constant "4" for this request and is signed along with the other
        // fields. No try block is used, so failures reach send().
        paramsMap.put("type", "4");
        String mSign = createSignature(paramsMap);
        paramsMap.put("sign", mSign);
        return paramsMap;
    }
}
