/*
 * Screen for the user service agreement: its layout id goes to BaseActivity, and initView sets the
 * header title and makes the back icon finish the activity.
 */
package com.bradavan.szyplug.activitys;

import android.widget.TextView;

import com.bradavan.szyplug.R;
import com.bradavan.szyplug.activitys.base.BaseActivity;

/**
 * The user service agreement, opened from the register screen.
 */
public class ServiceActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_service;
    }

    @Override
    public void initView() {
        super.initView();
        ((TextView) findViewById(R.id.title_text)).setText(R.string.ui_service_title);
        findViewById(R.id.back_iv).setOnClickListener(v -> finish());
    }
}
