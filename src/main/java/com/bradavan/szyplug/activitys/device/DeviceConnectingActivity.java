/*
 * Shown while a device is paired with the Wi-Fi network the user chose. It plays a frame animation
 * and starts pairing with the SSID and password passed in by DeviceConnectionActivity. On success
 * it calls Activitystack.finishOther with MainActivity's name. On failure it opens
 * DeviceConnectedFailedActivity and closes itself. Pairing is stopped when the screen is
 * destroyed.
 */
package com.bradavan.szyplug.activitys.device;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bradavan.dtcloud.DeviceManager;
import com.bradavan.dtcloud.push.DTConnectedDevice;
import com.bradavan.dtcloud.push.DTIDeviceConnectCallback;
import com.bradavan.szyplug.R;
import com.bradavan.szyplug.activitys.MainActivity;
import com.bradavan.szyplug.activitys.base.BaseActivity;
import com.bradavan.szyplug.utils.Activitystack;

/**
 * 设备连接中
 */

public class DeviceConnectingActivity extends BaseActivity {

    /**
     * Set in initView; onResume starts it and onPause stops it.
     */
    private AnimationDrawable animDrawable;

    /**
     * Keys under which the launching intent carries the network name and password;
     * DeviceConnectionActivity writes the same string literals.
     */
    public static final String EXTRAS_SSID = "extras_ssid";
    public static final String EXTRAS_PASSWD = "extras_passwd";
    private String mSsid;
    private String mPasswd;
    @BindView(R.id.title_text)
    TextView mTitleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_device_connecting;
    }

    @Override
    public void initView() {
        super.initView();
        mTitleView.setText(R.string.connection_is_running);

        ImageView animDeviceConnecting = findViewById(R.id.device_connecting_anim);
        // The ImageView's drawable must be an AnimationDrawable in the layout, or this cast
        // throws.
        animDrawable = (AnimationDrawable) animDeviceConnecting.getDrawable();
        animDrawable.start();

    }

    @Override
    public void initData() {
        super.initData();
        startDeviceMatchingNetwork();
    }

    private void startDeviceMatchingNetwork() {
        // getExtras returns null when the intent has no extras, so this screen expects to be
        // started with both keys set.
        Bundle extras = getIntent().getExtras();
        mSsid = extras.getString(EXTRAS_SSID);
        mPasswd = extras.getString(EXTRAS_PASSWD);
        // The product id, description and pair mode are fixed values here and are not taken from
        // the intent.
        int productId = 2258;
        String productDesc = "示例设备";
        int pairMode = DeviceManager.WIFI_LX;
        DeviceManager.startDeviceMatchingNetwork(this, pairMode, productId, productDesc, mSsid, mPasswd, new DTIDeviceConnectCallback() {
            @Override
            public void onSuccess(DTConnectedDevice connectedDevice) {
                Activitystack.finishOther(MainActivity.class.getSimpleName());
            }

            @Override
            public void onFail(int errcode, String errmsg) {
                Log.d(TAG, "onFail errcode = " + errcode + ", errmsg = " + errmsg);
                // finish follows startActivity so that Back from the failure screen does not
                // return to a pairing that has already failed.
                Intent intent = new Intent(DeviceConnectingActivity.this, DeviceConnectedFailedActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }

    @OnClick(R.id.back_iv)
    void OnClick(View view) {
        switch (view.getId()) {
            case R.id.back_iv:
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        animDrawable.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The null check covers a pause before the animation was set up. onResume starts it
        // again.
        if (animDrawable != null && animDrawable.isRunning()) {
            animDrawable.stop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops pairing whenever the screen goes away, including after the failure path's finish
        // and after a Back tap.
        DeviceManager.stopDeviceMatchingNetwork();
    }
}
