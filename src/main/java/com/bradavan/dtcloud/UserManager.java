/*
 * Keeps the logged-in session (uid and token) in static fields that mirror a private
 * SharedPreferences file, and sends the account requests that need it. Each public request first
 * runs check, which requires init done, the package not rejected, a non-null callback and, for
 * every request except login, a session. send then wires the request's success and error listeners
 * to DeviceManager's handlers, which deliver to the caller's callback. Login saves the returned
 * uid and token before passing the result on. Logout wipes the session and the device state, then
 * starts DTService.
 */
package com.bradavan.dtcloud;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.bradavan.dtcloud.device.DeviceStateManager;
import com.bradavan.dtcloud.net.request.BaseRequest;
import com.bradavan.dtcloud.net.request.ChangePasswordRequest;
import com.bradavan.dtcloud.net.request.GetUserInfoRequest;
import com.bradavan.dtcloud.net.request.LoginRequest;
import com.bradavan.dtcloud.net.request.SetUserInfoRequest;
import com.bradavan.dtcloud.net.request.UserInfoRequest;
import com.bradavan.dtcloud.push.DTIOperateCallback;
import com.bradavan.dtcloud.push.DTService;
import com.bradavan.dtcloud.result.BaseResult;
import com.bradavan.dtcloud.result.LoginResult;
import com.bradavan.dtcloud.result.UserInfoResult;

/**
 * 用户管理：登录、用户信息、退出。uid 和 token 保存在 SharedPreferences 中，init 时恢复。
 */
public class UserManager {

    /**
     * The preferences file name shared by restore, saveSession and logoutUser; all three must use
     * the same name.
     */
    private static final String PREFS = "dtcloud_user";
    private static final String KEY_UID = "uid";
    private static final String KEY_TOKEN = "token";

    /**
     * Null when no session was saved, and after logout. checkLogin treats null and empty alike.
     */
    private static String uid;
    private static String token;

    /** Called by DtCloudManager.init. */
    static void restore(Context context) {
        // MODE_PRIVATE keeps the file readable only by this app.
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        uid = sp.getString(KEY_UID, null);
        token = sp.getString(KEY_TOKEN, null);
    }

    /**
     * Updates memory first, then writes with apply, which persists in the background. This needs
     * init to have stored the application context.
     */
    private static void saveSession(String newUid, String newToken) {
        uid = newUid;
        token = newToken;
        DtCloudManager.getApplicationContex().getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString(KEY_UID, newUid).putString(KEY_TOKEN, newToken).apply();
    }

    public static String getUid() {
        return uid;
    }

    public static String getToken() {
        return token;
    }

    /**
     * Both uid and token must be non-empty; if either is missing, this throws before any request
     * is built.
     */
    public static void checkLogin() {
        if (uid == null || uid.isEmpty() || token == null || token.isEmpty()) {
            throw new IllegalStateException("user not logged in");
        }
    }

    public static void loginUser(String username, String password, final DTIOperateCallback<LoginResult> callback) {
        // false because login needs no existing session.
        check(callback, false);
        // Wraps the caller's callback so the session is saved before the caller sees success.
        send(new LoginRequest(username, password), LoginResult.class, new DTIOperateCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult result, int code) {
                // The saved uid and token are what every later request sends.
                saveSession(result.getData().getUid(), result.getData().getToken());
                callback.onSuccess(result, code);
            }

            @Override
            public void onFail(Object error, int code, String detail) {
                // A failure passes through unchanged and leaves any previous session in place.
                callback.onFail(error, code, detail);
            }
        });
    }

    public static void changePassword(String oldPassword, String newPassword, DTIOperateCallback<BaseResult> callback) {
        check(callback, true);
        // The current uid and token are copied into the request when it is built.
        send(new ChangePasswordRequest(uid, token, oldPassword, newPassword), BaseResult.class, callback);
    }

    public static void setUserInfo(String nickname, String sex, String birth, String height, String weight, DTIOperateCallback<BaseResult> callback) {
        check(callback, true);
        send(new UserInfoRequest(uid, token, nickname, sex, birth, height, weight), BaseResult.class, callback);
    }

    /** Uploads through FileUploader: the callback runs on the upload thread. */
    public static void changeUserAvatar(String filePath, DTIOperateCallback<BaseResult> callback) {
        check(callback, true);
        send(new SetUserInfoRequest(uid, token, filePath), BaseResult.class, callback);
    }

    public static void getUserInfo(DTIOperateCallback<UserInfoResult> callback) {
        check(callback, true);
        send(new GetUserInfoRequest(uid, token), UserInfoResult.class, callback);
    }

    /**
     * 退出：清除本地登录信息、设备状态和推送订阅。
     */
    public static void logoutUser() {
        DtCloudManager.checkInit();
        // Cleared in memory first, so checkLogin fails at once even though the preferences write
        // is asynchronous.
        uid = null;
        token = null;
        Context context = DtCloudManager.getApplicationContex();
        // clear removes every key in this preferences file.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().clear().apply();
        // Drops all device states and stops the near-field probe and its timer.
        DeviceStateManager.getInstance().clear();
        Intent intent = new Intent(context, DTService.class);
        // DTService reads the operation from this typed extra; the service is started, not bound.
        intent.putExtra("extra_key_type", 103);
        context.startService(intent);
    }

    /**
     * Order matters: init is checked first because the other checks rely on state that init sets.
     * Each failed check throws before a request is sent.
     */
    private static void check(Object callback, boolean needLogin) {
        DtCloudManager.checkInit();
        DtCloudManager.checkPackageValid();
        DtCloudManager.checkNullCallBack(callback);
        if (needLogin) {
            checkLogin();
        }
    }

    private static void send(BaseRequest request, final Class<? extends BaseResult> classOfT, final DTIOperateCallback callback) {
        // DeviceManager parses the response into classOfT and calls the callback. The raw callback
        // type lets one helper serve every result class.
        request.setSuccessListener(response -> DeviceManager.handleBaseResult(callback, response, classOfT));
        request.setErrorListener(error -> DeviceManager.handleErrorBase(callback, error));
        request.send();
    }
}
