/*
 * Shows a screen titled virtual scene with two entries, and both of them open
 * SocketControlActivity.
 */
package com.bradavan.szyplug.activitys.device;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bradavan.szyplug.R;
import com.bradavan.szyplug.activitys.base.BaseActivity;
import com.bradavan.szyplug.eventbus.device.EventDeviceMessage;

public class VirtualSceneActivity extends BaseActivity {
    @BindView(R.id.title_text)
    TextView mTitleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_virtual_scene;
    }

    @Override
    public void initView() {
        super.initView();
        mTitleView.setText(R.string.virtual_scene);
    }

    @OnClick({R.id.back_iv, R.id.one_key_ll, R.id.device_model_ll})
    void OnClick(View v){
        switch (v.getId()){
            case R.id.back_iv:
                finish();
                break;
            case R.id.one_key_ll:
            case R.id.device_model_ll:
                // Both entries share one path: the virtual flag is posted as true before the
                // control screen starts, so the two items open the same screen in the same mode.
                EventDeviceMessage.postStickVirtual(true);
                start(SocketControlActivity.class);
                break;
        }
    }
}
