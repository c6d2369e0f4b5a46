/*
 * Builds the signed parameter map for a login call, sending the username and password in the form
 * CredentialEncoder produced at construction.
 */
package com.bradavan.dtcloud.net.request;

import com.bradavan.dtcloud.config.CloudConfig;
import com.bradavan.dtcloud.util.CredentialEncoder;

import java.util.HashMap;
import java.util.Map;

public class LoginRequest extends BaseRequest {

	private String username;
	private String password;

	public LoginRequest(String username,String password){
		// Encoding happens once here; if it throws, the exception is printed and the failing field
		// and any after it stay null, and buildParams then puts those nulls into the map as they
		// are.
		try {
			this.username = CredentialEncoder.encode(username);
			this.password = CredentialEncoder.encode(password);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	protected String getPath() {
		return getBaseUrl() + "new/user/login";
	}

	@Override
	protected Map<String, String> buildParams() {
		/**
		 * productId  : 产品ID
		 mac	：mac地址
		 version  : 软件版本号
		 rtime  : 毫秒时间戳
		 platform  : 平台
		 username	：编码后的用户名
		 password： 编码后的用户密码
		 sign	：做签名后的字符串
		 */

		Map<String, String> paramsMap = new HashMap<>();

		String mac = getMacAddress();
		String version = getAppVersion();
		String rtime = "" + System.currentTimeMillis();

		paramsMap.put("productId", CloudConfig.productId);
		paramsMap.put("mac", mac);
		paramsMap.put("version", version);
		paramsMap.put("rtime", rtime);
		paramsMap.put("platform", "1");
		paramsMap.put("username",username);
		paramsMap.put("password",password);

		// Computed over the map before sign is added, so the signature covers exactly the seven
		// entries above.
		String mSign = createSignature(paramsMap);
		paramsMap.put("sign", mSign);


		return paramsMap;
	}
}
