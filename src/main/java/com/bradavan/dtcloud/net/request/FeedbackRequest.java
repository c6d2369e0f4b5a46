/*
 * Submits user feedback to new/feedback/user_feedback. Unlike its siblings, it builds and signs
 * the whole form in the constructor, and buildParams() just returns that map, so rtime and sign
 * are fixed once and reused by every send().
 */
package com.bradavan.dtcloud.net.request;

import com.bradavan.dtcloud.config.CloudConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * 反馈请求
 */

public class FeedbackRequest extends BaseRequest {

    /**
     * Public and mutable, but entries changed after construction are not re-signed.
     */
    public Map<String, String> params  = new HashMap<>();

    public FeedbackRequest(String userId, String token, String content,String typeId, String contact){
        try {
            String rtime = "" + System.currentTimeMillis();
            String mac = getMacAddress();
            String version = getAppVersion();
            params.put("productId", CloudConfig.PRODUCT_ID);
            params.put("mac", mac);
            params.put("version",version);
            params.put("rtime", rtime);
            params.put("platform","1");
            params.put("uid", userId);
            params.put("token", token);
            params.put("content", content);
            params.put("type_id",typeId);
            // A null contact leaves contact_way out of the map entirely rather than putting it
            // with a null value.
            if(contact!=null)
                params.put("contact_way", contact);
            // Signed before sign is put. An exception anywhere above is printed and leaves the map
            // partly filled and possibly unsigned.
            String sign = createSignature(params);
            params.put("sign",sign);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected String getPath() {
        return getBaseUrl()+ "new/feedback/user_feedback";
    }

    @Override
    protected Map<String, String> buildParams() {
        return params;
    }
}
