/*
 * Logs a user in through the cloud SDK's UserManager and, on code 0, records the account locally
 * before giving the listener the uid and token. saveUser keeps one UserTable row per uid, stores
 * the password AES-encoded and makes that row the app's current user. No subscriptions are created
 * here; onDestory only disposes of whatever the base class holds.
 */
package com.bradavan.szyplug.contract.user;

import com.bradavan.dtcloud.UserManager;
import com.bradavan.dtcloud.push.DTIOperateCallback;
import com.bradavan.dtcloud.result.LoginResult;
import com.bradavan.szyplug.App;
import com.bradavan.szyplug.contract.BaseInteractorImpl;
import com.bradavan.szyplug.db.UserTable;
import com.bradavan.szyplug.presenter.user.LoginInteractor;
import com.bradavan.szyplug.utils.AES256Cipher;
import com.bradavan.szyplug.utils.ToastUtils;

public class LoginInteractorImplImpl extends BaseInteractorImpl implements LoginInteractor {
    @Override
    public void login(final String username, final String password, final OnLoginFinishedListener listener) {
        UserManager.loginUser(username, password, new DTIOperateCallback<LoginResult>() {

            @Override
            public void onSuccess(LoginResult loginResult, int i) {
                if (loginResult.getErrcode() == 0) {
                    LoginResult.DataBean data = loginResult.getData();
                    // The user is saved and set as current before the listener hears of success,
                    // so code it triggers can already read the current user.
                    saveUser(username, password, data);
                    listener.onSuccess(data.getUid(), data.getToken());
                }

            }

            @Override
            public void onFail(Object o, int i, String s) {
                ToastUtils.showToast(o.toString());
            }
        });
    }

    private void saveUser(String username, String password, LoginResult.DataBean data) {
        String uid = data.getUid();
        String token = data.getToken();
        // Reusing the existing row for this uid updates it rather than adding a second row.
        UserTable userTable = UserTable.getUserByUid(uid);
        if (userTable == null) {
            userTable = new UserTable();
        }
        // If AES_Encode throws, the stack trace is printed and the row is saved with a null
        // password.
        String aespassword = null;
        try {
            aespassword = AES256Cipher.AES_Encode(password);
        } catch (Exception e) {
            e.printStackTrace();
        }
        userTable.setPassword(aespassword);
        userTable.setToken(token);
        userTable.setUid(uid);
        userTable.setUserName(username);
        userTable.setType(1);
        userTable.save();
        App.getInstance().setCurrentUser(userTable);
    }

    @Override
    public void onDestory() {
        unSubscription();
    }
}
