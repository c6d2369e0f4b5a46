/*
 * Builds the signed parameter map for setting a device's timer switch, sending uid, token, device
 * id and the switch state under the key switch.
 */
package com.bradavan.dtcloud.net.request;

import com.bradavan.dtcloud.config.CloudConfig;

import java.util.HashMap;
import java.util.Map;

public class TimerSwitchRequest extends BaseRequest {
    private String uid;
    private String token;
    private String id;
    private String switchState;
    private String timestamp;

    public TimerSwitchRequest(String uid,String token,String id,String switchState) {
        try {
            this.uid = uid;
            this.token = token;
            this.id = id;
            this.switchState = switchState;
            // rtime is fixed here at construction rather than in buildParams, so every buildParams
            // call on one instance sends the same rtime value.
            this.timestamp = "" + System.currentTimeMillis();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected String getPath() {
        return getBaseUrl() + "new/timer/set_switch";
    }

    @Override
    protected Map<String, String> buildParams() {

        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("productId", CloudConfig.productId);
        paramsMap.put("mac", getMacAddress());
        paramsMap.put("version", getAppVersion());
        paramsMap.put("rtime", timestamp);
        paramsMap.put("platform", "1");
        paramsMap.put("uid", uid);
        paramsMap.put("token", token);
        paramsMap.put("id", id);
        paramsMap.put("switch", switchState);
        // createSignature reads the map before this put runs, so sign is excluded from what it
        // signs.
        paramsMap.put("sign", createSignature(paramsMap));
        return paramsMap;


    }

}
