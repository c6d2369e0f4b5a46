/*
 * Help screen whose layout id goes to BaseActivity; initView sets the header title and makes the
 * back icon finish the activity.
 */
package com.bradavan.szyplug.activitys;

import android.widget.TextView;

import com.bradavan.szyplug.R;
import com.bradavan.szyplug.activitys.base.BaseActivity;

/**
 * 在线帮助: static help text.
 */
public class HelpActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_help;
    }

    @Override
    public void initView() {
        super.initView();
        ((TextView) findViewById(R.id.title_text)).setText(R.string.help);
        findViewById(R.id.back_iv).setOnClickListener(v -> finish());
    }
}
