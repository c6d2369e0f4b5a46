/*
 * Renames a device. The screen is opened with the device id and current name as extras and shows
 * the name for editing. On Save it sends the new name to DeviceManager. When the reply carries
 * error code 0, it posts a DeviceName event, shows the reply message and closes.
 */
package com.bradavan.szyplug.activitys.device;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bradavan.dtcloud.DeviceManager;
import com.bradavan.dtcloud.push.DTIOperateCallback;
import com.bradavan.dtcloud.result.BaseResult;
import com.bradavan.szyplug.R;
import com.bradavan.szyplug.activitys.base.BaseActivity;
import com.bradavan.szyplug.eventbus.device.DeviceName;
import com.bradavan.szyplug.eventbus.device.EventDeviceMessage;
import com.bradavan.szyplug.utils.TextViewUtils;
import com.bradavan.szyplug.utils.ToastUtils;

public class EditDeviceActivity extends BaseActivity {

    @BindView(R.id.tv_title_right)
    TextView mTvTitleRight;
    @BindView(R.id.title_text)
    TextView mTitleView;
    @BindView(R.id.et_name)
    EditText mEtName;
    /**
     * Intent extra keys the caller uses for the current name and the device id.
     */
    public static final String DEVICE_NAME = "device_name";
    public static final String DEVICE_DATA_ID = "device_data_id";
    private String device_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_device;
    }

    @Override
    public void initView() {
        super.initView();
        // Null if the caller left out DEVICE_DATA_ID; it is passed to renameDevice unchanged.
        device_id = getIntent().getStringExtra(DEVICE_DATA_ID);
        String device_name = getIntent().getStringExtra(DEVICE_NAME);
        mTitleView.setText(R.string.edit);
        mTvTitleRight.setText(R.string.save);
        mTvTitleRight.setVisibility(View.VISIBLE);
        // A null or empty name leaves the field blank.
        if (!TextUtils.isEmpty(device_name)) {
            mEtName.setText(device_name);
            TextViewUtils.moveCursorToEnd(mEtName);
        }
    }

    @OnClick(R.id.back_iv)
    void OnClick(View view) {
        switch (view.getId()) {
            case R.id.back_iv:
                finish();
                break;
        }
    }

    @OnClick(R.id.tv_title_right)
    public void onViewClicked() {
        final String deviceName = mEtName.getText().toString();
        // Only an empty string is refused; a name made of spaces is sent as typed.
        if (deviceName.isEmpty()) {
            ToastUtils.showToast(R.string.pls_input_device_name);
        } else {
            DeviceManager.renameDevice(device_id, deviceName, new DTIOperateCallback<BaseResult>() {
                @Override
                public void onSuccess(BaseResult baseResult, int i) {
                    // A reply with a non-zero code gives no toast and keeps the screen open, so
                    // the user can edit and save again.
                    if (baseResult.getErrcode() == 0) {
                        // Other screens learn the new name through this event, since this screen
                        // sets no activity result.
                        EventDeviceMessage.postDeviceName(new DeviceName(deviceName));
                        ToastUtils.showToast(baseResult.getErrmsg());
                        finish();
                    }
                }

                @Override
                public void onFail(Object o, int i, String s) {
                    ToastUtils.showToast(o.toString());
                }
            });
        }

    }
}
