/*
 * Lets the user share the current device with another account, identified by a phone number.
 * initView takes the device from the App singleton. The share button trims the typed number and
 * checks it. Only a number that passes PatternUtils.isPhone is sent through
 * DeviceManager.shareDevice. A server reply with errcode 0 closes the screen with RESULT_OK.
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
import com.bradavan.szyplug.App;
import com.bradavan.szyplug.R;
import com.bradavan.szyplug.activitys.base.BaseActivity;
import com.bradavan.szyplug.eventbus.device.DeviceData;
import com.bradavan.szyplug.utils.InputMethodUtils;
import com.bradavan.szyplug.utils.PatternUtils;
import com.bradavan.szyplug.utils.ToastUtils;

public class ShareActivity extends BaseActivity {

    @BindView(R.id.title_text)
    TextView mTitleView;

    @BindView(R.id.et_accout)
    EditText mEtAccout;

    /**
     * Set in initView from the App singleton; its id is what share() sends, so share() relies on
     * initView having run first.
     */
    private DeviceData currentDevice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_share;
    }

    @Override
    public void initView() {
        super.initView();
        currentDevice = App.getInstance().getCurrentDevice();
        mTitleView.setText(R.string.user_manage);
    }

    @OnClick({
            R.id.back_iv,
            R.id.btn_share,
    })
    void OnClick(View view) {
        switch (view.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.btn_share:
                share();
                break;
            default:
                break;
        }
    }

    private void share() {
        // Hides the soft keyboard as the first step, so it closes on every outcome, including the
        // empty and invalid cases that return early.
        InputMethodUtils.showOrHideInputMethod(ShareActivity.this, mEtAccout, false);
        String numberStr = mEtAccout.getText().toString().trim();
        // Whitespace-only input trims to an empty string and gets the same prompt as no input at
        // all.
        if (TextUtils.isEmpty(numberStr)) {
            ToastUtils.showToast(R.string.please_input_share_phone);
            return;
        }
        boolean isPhoneNumber = PatternUtils.isPhone(numberStr);

        if (isPhoneNumber) {
            DeviceManager.shareDevice(currentDevice.getId(), numberStr, new DTIOperateCallback<BaseResult>() {
                @Override
                public void onSuccess(BaseResult baseResult, int i) {
                    // The server's message is shown for every reply; only errcode 0 reports
                    // RESULT_OK to the caller and closes the screen, and any other code leaves the
                    // user here to try again.
                    ToastUtils.showToast(baseResult.getErrmsg());
                    if (baseResult.getErrcode() == 0) {
                        setResult(RESULT_OK);
                        finish();
                    }
                }

                @Override
                public void onFail(Object o, int i, String s) {
                    // A failed request shows the failure object's text and leaves the screen open.
                    ToastUtils.showToast(o.toString());
                }
            });
        } else {
            ToastUtils.showToast(R.string.input_correct_phone);
        }
    }

}
