/*
 * Resets a password without a login session via new/user/reset_pwd. The user is identified by
 * username and a verification code rather than by uid and token.
 */
package com.bradavan.dtcloud.net.request;

import com.bradavan.dtcloud.config.CloudConfig;
import com.bradavan.dtcloud.util.EncodeUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 重设密码请求
 */
public class ResetPasswordRequest extends BaseRequest {

    private String username;
    private String password;
    private String vcode;

    public ResetPasswordRequest(String username, String password, String vcode){
        try {
            // Username and password pass through EncodeUtils.encode while vcode is kept as given.
            // If encode throws, the exception is printed and the remaining fields stay null.
            this.username = EncodeUtils.encode(username);
            this.password = EncodeUtils.encode(password);
            this.vcode = vcode;
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected String getPath() {
        return getBaseUrl() + "new/user/reset_pwd";
    }

    @Override
    protected Map<String, String> buildParams() {
        Map<String, String> paramsMap = new HashMap<>();
        String mac = getMacAddress();
        String version = getAppVersion();
        // rtime is fresh on each call. With no try block, failures reach the error listener via
        // send().
        String rtime = "" + System.currentTimeMillis();
        paramsMap.put("productId", CloudConfig.PRODUCT_ID);
        paramsMap.put("mac", mac);
        paramsMap.put("version",version);
        paramsMap.put("rtime", rtime);
        paramsMap.put("platform","1");
        paramsMap.put("username", username);
        paramsMap.put("password", password);
        paramsMap.put("vcode", vcode);
        String mSign = createSignature(paramsMap);
        paramsMap.put("sign", mSign);
        return paramsMap;
    }
}
