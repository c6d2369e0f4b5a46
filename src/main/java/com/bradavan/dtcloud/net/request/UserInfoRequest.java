/*
 * Builds the signed parameter map for updating a user's profile: uid and token are always sent,
 * while nickname, sex, birthday, height and weight are sent only when non-null, so one request
 * class serves partial updates.
 */
package com.bradavan.dtcloud.net.request;

import com.bradavan.dtcloud.config.CloudConfig;

import java.util.HashMap;
import java.util.Map;

public class UserInfoRequest extends BaseRequest {
    private String uid;
    private String token;
    private String nickName;
    private String sex;
    private String birthday;
    private String height;
    private String weight;

    public UserInfoRequest(String uid, String token, String nickName, String sex, String birthday, String height, String weight) {
        try {
            this.uid = uid;
            this.token = token;
            this.nickName = nickName;
            this.sex = sex;
            this.birthday = birthday;
            this.height = height;
            this.weight = weight;

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected String getPath() {
        return getBaseUrl() + "new/user/set_user_info";
    }

    @Override
    protected Map<String, String> buildParams() {
        Map<String, String> paramsMap = new HashMap<>();
        String mac = getMacAddress();
        String version = getAppVersion();
        String rtime = "" + System.currentTimeMillis();

        paramsMap.put("productId", CloudConfig.productId);
        paramsMap.put("mac", mac);
        paramsMap.put("version", version);
        paramsMap.put("rtime", rtime);
        paramsMap.put("platform", "1");
        paramsMap.put("uid", uid);
        paramsMap.put("token", token);

        // Each optional field is skipped only when null; an empty string is still sent. birthday
        // goes out under the key birth and nickName under nickname.
        if (nickName != null) {
            paramsMap.put("nickname", nickName);
        }
        if (sex != null) {
            paramsMap.put("sex", sex);
        }
        if (birthday != null) {
            paramsMap.put("birth", birthday);
        }
        if (height != null) {
            paramsMap.put("height", height);
        }
        if (weight != null) {
            paramsMap.put("weight", weight);
        }

        // The signature covers just the entries present: with only nickname and sex given, that is
        // the seven base entries plus two, nine in all, before sign is added.
        String mSign = createSignature(paramsMap);
        paramsMap.put("sign", mSign);
        return paramsMap;
    }
}
