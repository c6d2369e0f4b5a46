package com.bradavan.szyplug.activitys;

import android.content.pm.PackageManager;
import android.widget.TextView;

import com.bradavan.szyplug.R;
import com.bradavan.szyplug.activitys.base.BaseActivity;

/**
 * 关于我们: app name, version and a short text.
 */
public class AboutActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    public void initView() {
        super.initView();
        ((TextView) findViewById(R.id.title_text)).setText(R.string.about_us);
        findViewById(R.id.back_iv).setOnClickListener(v -> finish());
        String version = "";
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Not reachable for the app's own package; the version line stays short.
        }
        ((TextView) findViewById(R.id.tv_version)).setText(getString(R.string.ui_version, version));
    }
}
