package com.bradavan.szyplug.activitys.device;

import android.widget.TextView;

import com.bradavan.szyplug.R;
import com.bradavan.szyplug.activitys.base.BaseActivity;

/**
 * Pairing failed. Retry and back both finish, which returns to DeviceConnectionActivity, still on
 * the stack, where the user can start pairing again.
 */
public class DeviceConnectedFailedActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_device_connected_failed;
    }

    @Override
    public void initView() {
        super.initView();
        ((TextView) findViewById(R.id.title_text)).setText(R.string.ui_connect_failed_title);
        findViewById(R.id.back_iv).setOnClickListener(v -> finish());
        findViewById(R.id.btn_retry).setOnClickListener(v -> finish());
    }
}
