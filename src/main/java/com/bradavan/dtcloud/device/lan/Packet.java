/*
 * Serializes a near-field packet as UTF-8 JSON holding its type and its data as base64, which is
 * the form NearMsgSender sends.
 */
package com.bradavan.dtcloud.device.lan;

import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 近场数据包：{"type":n,"data":"base64"}。
 */
public class Packet {
    public short type;
    public byte[] data;

    public byte[] encode() {
        try {
            JSONObject json = new JSONObject();
            json.put("type", type);
            json.put("data", Base64.encodeToString(data, Base64.NO_WRAP));
            return json.toString().getBytes("UTF-8");
        } catch (JSONException | java.io.UnsupportedEncodingException e) {
            // JSON put and UTF-8 encoding declare checked exceptions; they are rethrown unchecked.
            throw new IllegalStateException(e);
        }
    }
}
