/*
 * Collects the Wi-Fi network for pairing. It shows the phone's current SSID and fills the password
 * field with any password saved for that SSID. On Next it saves the password and opens
 * DeviceConnectingActivity with both values. It registers as a network-state observer in initView
 * and unregisters in onDestroy, and each network change reruns initWifi. A toggle switches the
 * password field between hidden and plain text.
 */
package com.bradavan.szyplug.activitys.device;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.bradavan.dtcloud.DtCloudManager;
import com.bradavan.dtcloud.net.NetworkStateObserver;
import com.bradavan.szyplug.R;
import com.bradavan.szyplug.activitys.base.BaseActivity;
import com.bradavan.szyplug.utils.SharedPreferencesUtils;
import com.bradavan.szyplug.utils.TextViewUtils;
import com.bradavan.szyplug.utils.WifiUtils;

/**
 * 设备连接
 */

public class DeviceConnectionActivity extends BaseActivity implements NetworkStateObserver {

    @BindView(R.id.wifinametv)
    TextView mWifinametv;
    @BindView(R.id.passwordEt)
    EditText mPasswordEt;
    @BindView(R.id.seeIv)
    ImageView mSeeIv;
    /**
     * Starts false, so the first tap on the toggle shows the password.
     */
    private boolean isShowPassword;//密码可见不可见
    private String mSsid, mPasswd;
    @BindView(R.id.title_text)
    TextView mTitleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_device_connection;
    }

    @Override
    public void initView() {
        super.initView();
        mTitleView.setText(R.string.add_device_title);
        DtCloudManager.addNetworkStateObserver(this);
        initWifi();
    }

    private void initWifi() {
        String ssID = WifiUtils.getWifiSSID(this);
        Boolean isWifiConnected = WifiUtils.isWifiConnected(this);
        // The fields are filled only when Wi-Fi is connected and an SSID is known; otherwise the
        // name and password already on screen stay as they are.
        if (ssID != null && isWifiConnected) {
            mWifinametv.setText(ssID);
            mPasswordEt.requestFocus();
            restorePassword(ssID);
        }
    }

    private void restorePassword(String ssID) {
        // Reads the password that rememberPassword saved for this SSID and puts the cursor after
        // it.
        String password = SharedPreferencesUtils.getPassword(this, ssID);
        mPasswordEt.setText(password);
        TextViewUtils.moveCursorToEnd(mPasswordEt);
        showSeeIv(password);
    }

    /**
     * 显示密码可见按钮
     */
    private void showSeeIv(String password) {
        // Every branch makes the toggle visible, so it shows whether the stored password is null,
        // empty or set.
        if (password != null) {
            if (password.length() > 0) {
                mSeeIv.setVisibility(View.VISIBLE);
            } else {
                mSeeIv.setVisibility(View.VISIBLE);
            }
        } else {
            mSeeIv.setVisibility(View.VISIBLE);
        }
    }

    @OnClick({R.id.back_iv})
    void OnClick(View view) {
        switch (view.getId()) {
            case R.id.back_iv:
                finish();
                break;
        }
    }

    @OnClick({R.id.seeIv, R.id.btn_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.seeIv:
                isShowPassword = !isShowPassword;
                // The state is flipped first and then applied: false masks the text and true shows
                // it.
                if (!isShowPassword) { //密码不可见
                    mSeeIv.setImageResource(R.drawable.login_noseeword);
                    mPasswordEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {  //密码可见
                    mSeeIv.setImageResource(R.drawable.login_seeword);
                    mPasswordEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                TextViewUtils.moveCursorToEnd(mPasswordEt);
                break;
            case R.id.btn_next:
                // The SSID is trimmed, but the password is taken as typed, so leading or trailing
                // spaces are kept.
                mSsid = mWifinametv.getText().toString().trim();
                mPasswd = mPasswordEt.getText().toString();
                // An empty password stops the flow with a toast; nothing is saved or started.
                if (TextUtils.isEmpty(mPasswd)) {
                    Toast.makeText(this, R.string.input_wifi_password_please, Toast.LENGTH_SHORT).show();
                } else {
                    //保存密码
                    rememberPassword(mSsid, mPasswd);
                    //下一步
                    Intent mIntent = new Intent(this, DeviceConnectingActivity.class);
                    // These literals must match DeviceConnectingActivity.EXTRAS_SSID and
                    // EXTRAS_PASSWD, which that screen reads.
                    mIntent.putExtra("extras_ssid", mSsid);
                    mIntent.putExtra("extras_passwd", mPasswd);
                    startActivity(mIntent);
                }
                break;
        }

    }

    //同一网络下保存wifi的配置数据
    private void rememberPassword(String ssid, String password) {
        // Stored per SSID, so restorePassword can refill it when the same network is seen again.
        SharedPreferencesUtils.rememberPassword(this, ssid, password);
    }

    @Override
    public void onNetworkStateReceive(Context context, Intent intent) {
        // Runs on each network change; a newly connected SSID replaces the shown name and loads
        // its saved password.
        initWifi();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView so the activity is no longer notified after it
        // is gone.
        DtCloudManager.removeNetworkStateObserver(this);

    }
}
