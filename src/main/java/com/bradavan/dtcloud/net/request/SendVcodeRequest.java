/*
 * Asks new/user/send_vcode to send a verification code for the encoded username, with an integer
 * type carried as a string field.
 */
package com.bradavan.dtcloud.net.request;

import com.bradavan.dtcloud.config.CloudConfig;
import com.bradavan.dtcloud.util.EncodeUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 发送验证码请求
 */
public class SendVcodeRequest extends BaseRequest {

    private String username;
    private String type;

    public SendVcodeRequest(String username, int type){
        try {
            this.username = EncodeUtils.encode(username);
            // The int is turned into text here; for example, 2 becomes "2".
            this.type = type + "";
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected String getPath() {
        return getBaseUrl() + "new/user/send_vcode";
    }

    @Override
    protected Map<String, String> buildParams() {
        Map<String, String> paramsMap = new HashMap<>();
        String mac = getMacAddress();
        String version = getAppVersion();
        // rtime is taken on each call. Failures propagate to send() and the error listener.
        String rtime = "" + System.currentTimeMillis();
        paramsMap.put("productId", CloudConfig.PRODUCT_ID);
        paramsMap.put("mac", mac);
        paramsMap.put("version",version);
        paramsMap.put("rtime", rtime);
        paramsMap.put("platform","1");
        paramsMap.put("username", username);
        paramsMap.put("type", type);
        String mSign = createSignature(paramsMap);
        paramsMap.put("sign", mSign);
        return paramsMap;
    }
}
