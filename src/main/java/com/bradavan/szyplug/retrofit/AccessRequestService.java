/*
 * Retrofit declaration of six form-encoded POST calls, each returning an RxJava Observable of the
 * parsed reply. The paths are relative to the base URL set in ServiceGenerator. Each call takes
 * all of its fields as one map, so the map alone decides what is sent.
 */
package com.bradavan.szyplug.retrofit;

import com.bradavan.szyplug.beans.DeviceUsersResult;
import com.bradavan.szyplug.result.BaseResult;
import com.bradavan.szyplug.result.LoginResult;
import com.bradavan.szyplug.result.WeatherResult;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The cloud requests the app makes itself; form posts built and signed by ParamsHelper.
 */
public interface AccessRequestService {

    /**
     * The reply is parsed as LoginResult, which adds no fields to BaseResult's errcode and errmsg.
     */
    @FormUrlEncoded
    @POST("new/user/register")
    Observable<LoginResult> register(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("new/user/send_vcode")
    Observable<BaseResult> captcha(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("new/user/reset_pwd")
    Observable<BaseResult> resetPwd(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("device/get_device_bind_user")
    Observable<DeviceUsersResult> getDeviceUsers(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("weather/get")
    Observable<WeatherResult> getWeather(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("new/feedback/user_feedback")
    Observable<BaseResult> feedback(@FieldMap Map<String, String> params);
}
