/*
 * Builds the signed parameter map for a device share call, sending the device id and the mobile
 * number to share with, along with uid, token and the common productId, mac, version, rtime and
 * platform fields.
 */
package com.bradavan.dtcloud.net.request;

import com.bradavan.dtcloud.config.CloudConfig;

import java.util.HashMap;
import java.util.Map;

public class DeviceShareRequest extends BaseRequest {
	private String uid;
	private String token;
	private String id;
	private String mobile;

	public DeviceShareRequest(String uid,String token,String id,String mobile){
		this.uid = uid;
		this.token = token;
		this.id = id;
		this.mobile = mobile;
	}

	@Override
	protected String getPath() {
		return getBaseUrl() + "device/share";
	}

	@Override
	protected Map<String, String> buildParams() {
		/**
		 * productId  : 产品ID
		 mac	：mac地址
		 version  : 软件版本号
		 rtime  : 毫秒时间戳
		 platform  : 平台
		 uid	：用户UID
		 token	：用户登录密钥
		 id: 设备ID
		 mobile: 要分享的手机号
		 sign ：做签名后的字符串
		 */

		Map<String, String> paramsMap = new HashMap<>();

		// If any step throws, the exception is only printed and the map built so far is returned,
		// possibly without a sign entry.
		try {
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
			paramsMap.put("id", id);
			paramsMap.put("mobile",mobile);

			// Signed only after every other entry is in place, so sign is not part of its own
			// input.
			String mSign = createSignature(paramsMap);
			paramsMap.put("sign", mSign);
		}catch (Exception e){
			e.printStackTrace();
		}

		return paramsMap;
	}

}
