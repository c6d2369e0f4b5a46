/*
 * Screen for adding a device: initView sets its title once the views are bound, the back icon
 * closes it, and the adapter card opens DeviceConnectionActivity with the base class's slide
 * transition.
 */
package com.bradavan.szyplug.activitys.device;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bradavan.szyplug.R;
import com.bradavan.szyplug.activitys.base.BaseActivity;

public class AddDeviceActivity extends BaseActivity {

    @BindView(R.id.title_text)
    TextView mTitleView;

    public AddDeviceActivity() {
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_device;
    }

    @Override
    public void initView() {
        super.initView();
        mTitleView.setText(R.string.add_device_title);
    }

    /**
     * One handler serves both bound ids; any other id falls to default and does nothing.
     */
    @OnClick({R.id.back_iv,R.id.cv_adapter})
    void OnClick(View view){
        switch (view.getId()){
            case R.id.back_iv:
                finish();
                break;
            case R.id.cv_adapter:
                start(DeviceConnectionActivity.class);
                break;
            default:break;
        }
    }
}
