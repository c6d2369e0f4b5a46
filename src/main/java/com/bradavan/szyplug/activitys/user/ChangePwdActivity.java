/*
 * Lets the user change their password: initView turns the right-hand title view into a visible
 * save action, and tapping it runs changePwd, which validates the three fields locally before
 * calling the cloud user API. The back view simply closes the screen.
 */
package com.bradavan.szyplug.activitys.user;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bradavan.dtcloud.UserManager;
import com.bradavan.dtcloud.push.DTIOperateCallback;
import com.bradavan.dtcloud.result.BaseResult;
import com.bradavan.szyplug.R;
import com.bradavan.szyplug.activitys.base.BaseActivity;
import com.bradavan.szyplug.utils.ToastUtils;

public class ChangePwdActivity extends BaseActivity {

    @BindView(R.id.title_text)
    TextView mTitleView;
    @BindView(R.id.tv_title_right)
    TextView mTvTitleRight;
    @BindView(R.id.et_old)
    EditText mEtOld;
    @BindView(R.id.et_new)
    EditText mEtNew;
    @BindView(R.id.et_confirm)
    EditText mEtConfirm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_pwd;
    }

    @Override
    public void initView() {
        super.initView();
        mTitleView.setText(R.string.change_pwd);
        mTvTitleRight.setText(R.string.save);
        mTvTitleRight.setVisibility(View.VISIBLE);
    }

    @OnClick({R.id.back_iv, R.id.tv_title_right})
    void OnClick(View view) {
        switch (view.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.tv_title_right:
                changePwd();
                break;
        }
    }

    private void changePwd() {
        String oldpwd = mEtOld.getText().toString().trim();
        String newpwd = mEtNew.getText().toString().trim();
        // All three inputs are trimmed, so leading or trailing spaces are neither checked nor
        // sent.
        String confirmpwd = mEtConfirm.getText().toString().trim();
        // Checks run in order and stop at the first failure, so only one toast appears: old empty,
        // new empty, confirm empty, then new and confirm differing.
        if (oldpwd.isEmpty()) {
            ToastUtils.showToast(R.string.pls_old_pwd);
        } else if (newpwd.isEmpty()) {
            ToastUtils.showToast(R.string.pls_new_pwd);
        } else if (confirmpwd.isEmpty()) {
            ToastUtils.showToast(R.string.pls_confirm_pwd);
        } else if (!newpwd.contentEquals(confirmpwd)) {
            ToastUtils.showToast(R.string.confirm_pwd);
        } else {
            UserManager.changePassword(oldpwd, newpwd, new DTIOperateCallback<BaseResult>() {
                @Override
                public void onSuccess(BaseResult baseResult, int i) {
                    // The toast and close happen only on errcode 0; any other code leaves the
                    // screen open with no message.
                    if (baseResult.getErrcode() == 0) {
                        ToastUtils.showToast(baseResult.getErrmsg());
                        finish();
                    }
                }

                @Override
                public void onFail(Object o, int i, String s) {
                    // Failure shows the callback's first argument as text.
                    ToastUtils.showToast(o.toString());
                }
            });
        }
    }

}
