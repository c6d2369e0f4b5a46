/*
 * Sends a password change for a signed-in user to new/user/change_pwd. Both passwords pass through
 * EncodeUtils.encode at construction, and the rest of the signed form is built when send() asks
 * for it.
 */
package com.bradavan.dtcloud.net.request;

import com.bradavan.dtcloud.config.CloudConfig;
import com.bradavan.dtcloud.util.EncodeUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改密码请求
 */
public class ChangePasswordRequest extends BaseRequest {

    private String userId;
    private String token;
    private String oldPassword;
    private String newPassword;

    public ChangePasswordRequest(String userId, String token, String oldPassword, String newPassword){
        try {
            this.userId = userId;
            this.token = token;
            // If encode throws, the exception is only printed, and this password and any field
            // after it stay null, which createSignature then leaves out.
            this.oldPassword = EncodeUtils.encode(oldPassword);
            this.newPassword = EncodeUtils.encode(newPassword);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected String getPath() {
        return getBaseUrl() + "new/user/change_pwd";
    }

    @Override
    protected Map<String, String> buildParams() {
        // There is no try block, so an exception from the helpers propagates to
        // BaseRequest.send(), which reports it to the error listener.
        Map<String, String> paramsMap = new HashMap<>();
        String mac = getMacAddress();
        String version = getAppVersion();
        // rtime is read on each call, so a resend carries a fresh timestamp.
        String rtime = "" + System.currentTimeMillis();
        paramsMap.put("productId", CloudConfig.PRODUCT_ID);
        paramsMap.put("mac", mac);
        paramsMap.put("version",version);
        paramsMap.put("rtime", rtime);
        paramsMap.put("platform","1");
        paramsMap.put("uid",userId);
        paramsMap.put("token",token);
        paramsMap.put("old_pwd",oldPassword);
        paramsMap.put("new_pwd",newPassword);
        String mSign = createSignature(paramsMap);
        paramsMap.put("sign", mSign);
        return paramsMap;
    }
}
