/*
 * Asks product/check_package_name whether a package name exists. It sends only the shared device
 * fields plus package_name, signed, with no user id or token.
 */
package com.bradavan.dtcloud.net.request;

import com.bradavan.dtcloud.config.CloudConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * 验证Android包名是否存在
 */
public class CheckPackageNameRequest extends BaseRequest {

    private String packageName;

    public CheckPackageNameRequest(String packageName){
        try {
            this.packageName = packageName;
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected String getPath() {
        return getBaseUrl() + "product/check_package_name";
    }

    @Override
    protected Map<String, String> buildParams() {
        Map<String, String> paramsMap = new HashMap<>();
        String mac = getMacAddress();
        String version = getAppVersion();
        // rtime is taken on each call. Exceptions are not caught here and reach the error listener
        // through send().
        String rtime = "" + System.currentTimeMillis();
        paramsMap.put("productId", CloudConfig.PRODUCT_ID);
        paramsMap.put("mac", mac);
        paramsMap.put("version",version);
        paramsMap.put("rtime", rtime);
        paramsMap.put("platform","1");
        paramsMap.put("package_name", packageName);
        String mSign = createSignature(paramsMap);
        paramsMap.put("sign", mSign);
        return paramsMap;
    }
}
