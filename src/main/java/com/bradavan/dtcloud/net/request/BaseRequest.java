/*
 * Gives every cloud request one send path: a subclass supplies the endpoint through getPath() and
 * the form fields through buildParams(), and send() wraps both, with the stored listeners, in a
 * DtJsonRequest on the shared DtVolley queue. Subclasses call createSignature() at the end of
 * buildParams() to sign their fields with the app sign before adding the result under "sign".
 */
package com.bradavan.dtcloud.net.request;

import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bradavan.dtcloud.DtCloudManager;
import com.bradavan.dtcloud.util.MacAddressUtils;
import com.bradavan.dtcloud.util.SignUtils;
import com.bradavan.dtcloud.util.VersionUtils;
import com.bradavan.dtcloud.volley.DtJsonRequest;
import com.bradavan.dtcloud.volley.DtVolley;

import java.util.Arrays;
import java.util.Comparator;
import java.util.Map;

import org.json.JSONObject;

/**
 * 抽象请求。作用如下：
 * 获取请求路径。获取请求参数。生成签名。发送请求
 */
public abstract class BaseRequest {

    /**
     * Holds the request most recently built by send(); each call replaces it.
     */
    public DtJsonRequest request;

    public Response.Listener<JSONObject> successListener;

    public Response.ErrorListener errorListener;

    /**
     * Orders keys by String.compareTo, which compares UTF-16 code units, so uppercase letters sort
     * before lowercase: "closeSwitch" comes before "closeTime".
     */
    protected Comparator keyComparator = new Comparator() {

        @Override
        public int compare(Object o, Object o1) {
            return compareStrings((String) o, (String) o1);
        }

        public int compareStrings(String cmp1, String cmp2) {
            return cmp1.compareTo(cmp2);
        }
    };

    /**
     * 按键名排序，拼接非空参数并附加应用签名后生成签名
     */
    protected String createSignature(Map<String, String> paramsMap) {
        StringBuilder sign = new StringBuilder();
        // Sorting makes the order independent of HashMap iteration order, so the same fields
        // always produce the same string.
        String[] params = paramsMap.keySet().toArray( new String[0] );
        Arrays.sort(params, keyComparator);
        int number = 0;
        for(String str : params){
            // TextUtils.isEmpty is true for both null and "", so such fields are left out of the
            // signed string. Example: {uid=7, mac="", rtime=100} sorts to mac, rtime, uid and
            // gives "rtime=100&uid=7&key=...".
            if(!TextUtils.isEmpty(paramsMap.get(str))){
                // number counts the pairs already written, so "&" appears only between included
                // pairs and never before the first one.
                if(number>0){
                    sign.append("&");
                }
                sign.append(str + "=" + paramsMap.get(str));
                number++;
            }
        }
        // The app sign goes last under "key". Callers put "sign" into the map only after this
        // returns, so the signature never covers itself.
        sign.append("&key=" + DtCloudManager.getAppSign());

        return SignUtils.sign(sign.toString());
    }

    /**
     * Listeners are read here and passed into the request, so set them before calling send(). Any
     * exception is printed and handed to the error listener at once.
     */
    public void send(){
        try {
            String url = getPath();
            Map<String, String> paramsMap = buildParams();
            request = new DtJsonRequest(url, paramsMap, successListener, errorListener);
            DtVolley.getInstance().getRequestQueue().add(request);
        } catch (Exception e){
            e.printStackTrace();
            errorListener.onErrorResponse(new VolleyError(e));
        }
    }

    public void setErrorListener(Response.ErrorListener listener){
        this.errorListener = listener;
    }

    public void setSuccessListener(Response.Listener<JSONObject> listener){
        this.successListener = listener;
    }

    /**
     * 获取地址。根据是否为测试环境选择，子类再拼接成网络请求地址。
     * @return 返回网址
     */
    protected String getBaseUrl(){
        // Subclasses append their path with no separator, so any slash between base and path must
        // come from the URL returned here.
        return DtCloudManager.isTestEnvironment() ? DtCloudManager.getUrlTest(): DtCloudManager.getUrlFormal();
    }

    /**
     * 子类必须实现此方法。不同的网络请求地址不同。
     * @return 获取地址
     */
    protected abstract String getPath();

    /**
     * 子类必须实现此方法。不同的网络请求参数不同。
     * @return 获取请求参数
     */
    protected abstract Map<String, String> buildParams();

    protected String getMacAddress(){
        return MacAddressUtils.getMacAddress();
    }

    protected String getAppVersion(){
        // Concatenating "" turns the returned version into a String for the form map.
        return  VersionUtils.getAppVersion(DtCloudManager.getApplicationContex())+"";
    }
}
