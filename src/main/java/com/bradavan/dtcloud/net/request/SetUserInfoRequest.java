/*
 * Updates the user's profile by uploading an avatar file together with the signed uid and token
 * form to new/user/set_user_info. It replaces the base send(): instead of a DtJsonRequest on the
 * Volley queue, it hands path, form and file to the FileUploader singleton. It then turns the
 * upload result into the same success and error listener callbacks.
 */
package com.bradavan.dtcloud.net.request;

import com.android.volley.NoConnectionError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.bradavan.dtcloud.config.CloudConfig;
import com.bradavan.dtcloud.util.FileUploader;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改用户信息请求
 */
public class SetUserInfoRequest extends BaseRequest {

    private String avatarFile;
    private String userId;
    private String token;

    public SetUserInfoRequest(String userId, String token, String avatarFile){
        this.userId = userId;
        this.token = token;
        this.avatarFile = avatarFile;
    }

    /**
     * Unlike BaseRequest.send(), nothing is caught here, so an exception from getPath, buildParams
     * or the uploader reaches the caller. The request field is not set.
     */
    @Override
    public void send() {
        String requestUrl = getPath();
        Map<String, String> paramsMap = buildParams();
        // The listener is set before uploadFile is called, so it is in place for that upload's
        // callbacks.
        FileUploader.getInstance().setUploadListener(new FileUploader.UploadListener() {
            // File size and progress reports are ignored.
            @Override
            public void onFileSize(long fileSize) {
            }

            @Override
            public void onUploadProgress(long uploadSize) {
            }

            @Override
            public void onResult(int status, String response) {
                // 1：成功，2：文件不存在，4：超时，其余视为无连接
                if(1 != status){
                    // For example, status 3 falls through to NoConnectionError.
                    VolleyError error;
                    if(status == 2){
                        error = new VolleyError("File Not Found");
                    } else if(status == 4){
                        error = new TimeoutError();
                    } else {
                        error = new NoConnectionError();
                    }
                    // Both listeners are null-checked, so this path tolerates listeners that were
                    // never set.
                    if(errorListener != null){
                        errorListener.onErrorResponse(error);
                    }
                } else {
                    try {
                        // A success status whose body is not valid JSON is reported as an error
                        // wrapping the JSONException.
                        JSONObject jsonObject = new JSONObject(response);
                        if(successListener != null){
                            successListener.onResponse(jsonObject);
                        }
                    } catch (JSONException e) {
                        if(errorListener != null){
                            errorListener.onErrorResponse(new VolleyError(e));
                        }
                    }
                }
            }
        });

        // Passes the avatar path, the literal "image", the URL and the signed map to the uploader.
        FileUploader.getInstance().uploadFile(avatarFile, "image", requestUrl, paramsMap);
    }

    @Override
    protected String getPath() {
        return getBaseUrl()+"new/user/set_user_info";
    }

    @Override
    protected Map<String, String> buildParams() {
        Map<String, String> paramsMap = new HashMap<>();
        // Exceptions are printed, and the partial map is still uploaded.
        try {
            String mac = getMacAddress();
            String version = getAppVersion();
            String rtime = "" + System.currentTimeMillis();
            paramsMap.put("productId", CloudConfig.PRODUCT_ID);
            paramsMap.put("mac", mac);
            paramsMap.put("version",version);
            paramsMap.put("rtime", rtime);
            paramsMap.put("platform","1");
            paramsMap.put("uid", userId);
            paramsMap.put("token", token);
            String mSign = createSignature(paramsMap);
            paramsMap.put("sign", mSign);
        } catch (Exception e){
            e.printStackTrace();
        }
        return paramsMap;
    }
}
