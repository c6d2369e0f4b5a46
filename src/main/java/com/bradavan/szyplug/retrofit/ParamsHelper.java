/*
 * Each builder starts from common() and adds uid and token through user() where the call needs a
 * login. It then puts its own fields and ends with sign(). sign() must come last, because it reads
 * every field already in the map. Each build makes a fresh HashMap, so the caller owns the
 * returned map.
 */
package com.bradavan.szyplug.retrofit;

import android.text.TextUtils;

import com.bradavan.dtcloud.DtCloudManager;
import com.bradavan.dtcloud.config.CloudConfig;
import com.bradavan.dtcloud.util.CredentialEncoder;
import com.bradavan.dtcloud.util.EncodeUtils;
import com.bradavan.dtcloud.util.MacAddressUtils;
import com.bradavan.dtcloud.util.SignUtils;
import com.bradavan.dtcloud.util.VersionUtils;
import com.bradavan.szyplug.App;
import com.bradavan.szyplug.db.UserTable;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Builds the form parameters of AccessRequestService the way the SDK's requests do: the common
 * fields, encoded credentials and a sign over the sorted non-empty values plus the app sign.
 * Null values are left out, as the SDK's DtJsonRequest drops them.
 */
public class ParamsHelper {

    public static Map<String, String> buildRegisterParams(String account, String password, String auth_code) {
        Map<String, String> params = common();
        // Registration encodes both credentials with CredentialEncoder, while the captcha and
        // reset builders use EncodeUtils.
        put(params, "username", CredentialEncoder.encode(account));
        put(params, "password", CredentialEncoder.encode(password));
        put(params, "vcode", auth_code);
        return sign(params);
    }

    /**
     * type "1" 注册, "2" 重设密码
     */
    public static Map<String, String> buildCaptchaParams(String account, String type) {
        Map<String, String> params = common();
        put(params, "username", EncodeUtils.encode(account));
        put(params, "type", type);
        return sign(params);
    }

    public static Map<String, String> buildResetPasswordParams(String username, String password, String vcode) {
        Map<String, String> params = common();
        put(params, "username", EncodeUtils.encode(username));
        put(params, "password", EncodeUtils.encode(password));
        put(params, "vcode", vcode);
        return sign(params);
    }

    public static Map<String, String> buildGetDeviceUser(String did) {
        // user() adds uid and token only while someone is logged in; with no current user the map
        // is still signed without them.
        Map<String, String> params = user(common());
        put(params, "device_id", did);
        return sign(params);
    }

    /**
     * location is "<longitude>,<latitude>".
     */
    public static Map<String, String> buildGetWeather(String location) {
        Map<String, String> params = common();
        put(params, "location", location);
        return sign(params);
    }

    public static Map<String, String> buildFeedBack(String content, String contact) {
        Map<String, String> params = user(common());
        put(params, "content", content);
        put(params, "contact_way", contact);
        return sign(params);
    }

    private static Map<String, String> common() {
        Map<String, String> params = new HashMap<>();
        put(params, "productId", CloudConfig.PRODUCT_ID);
        put(params, "mac", MacAddressUtils.getMacAddress());
        put(params, "version", VersionUtils.getAppVersion(DtCloudManager.getApplicationContex()) + "");
        // rtime is the current time in milliseconds, so two builds of the same request sign
        // different texts.
        put(params, "rtime", "" + System.currentTimeMillis());
        put(params, "platform", "1");
        return params;
    }

    private static Map<String, String> user(Map<String, String> params) {
        UserTable user = App.getInstance().getCurrentUser();
        if (user != null) {
            put(params, "uid", user.getUid());
            put(params, "token", user.getToken());
        }
        return params;
    }

    /**
     * Skipping null keeps a value out of both the map and the signed text; an empty string is
     * still put into the map, but sign() leaves it out of the text.
     */
    private static void put(Map<String, String> params, String key, String value) {
        if (value != null) {
            params.put(key, value);
        }
    }

    /**
     * Same rule as the SDK's BaseRequest.createSignature.
     */
    private static Map<String, String> sign(Map<String, String> params) {
        // Keys are sorted in String order, so the signed text does not depend on the order in
        // which the HashMap iterates.
        String[] keys = params.keySet().toArray(new String[0]);
        Arrays.sort(keys);
        StringBuilder sb = new StringBuilder();
        for (String key : keys) {
            if (!TextUtils.isEmpty(params.get(key))) {
                if (sb.length() > 0) {
                    sb.append("&");
                }
                sb.append(key).append("=").append(params.get(key));
            }
        }
        // Example: {type=2, platform=1} gives "platform=1&type=2&key=" followed by the app sign.
        // The result is stored as "sign" only after signing, so sign is never part of its own
        // input.
        sb.append("&key=").append(DtCloudManager.getAppSign());
        params.put("sign", SignUtils.sign(sb.toString()));
        return params;
    }
}
