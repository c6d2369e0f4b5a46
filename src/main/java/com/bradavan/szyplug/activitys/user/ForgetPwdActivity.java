/*
 * Resets a forgotten password with a phone number, an SMS captcha and a new password. Taps are
 * dispatched by onClick; the captcha and reset requests go through ForgetpwdPresenterImpl, which
 * calls back captchasuccess or resetsuccess. After a captcha is sent, a Handler ticks once a
 * second from captchaTime, keeping the get-captcha view disabled until the count reaches zero, and
 * onDestroy drops any pending tick.
 */
package com.bradavan.szyplug.activitys.user;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import com.bradavan.szyplug.R;
import com.bradavan.szyplug.activitys.base.BaseActivity;
import com.bradavan.szyplug.utils.PatternUtils;
import com.bradavan.szyplug.utils.TextViewUtils;
import com.bradavan.szyplug.utils.ToastUtils;
import com.bradavan.szyplug.views.user.ForgetView;

public class ForgetPwdActivity extends BaseActivity implements ForgetView {
    private static final int WHAT_CAPTCHA_TIME = 256;
    //每隔1000ms后执行
    private static final int DELAY_CAPTCHA_TIME = 1000;
    private boolean isShowPassword = false;
    /**
     * Seconds left before another captcha may be requested; set back to 60 on each successful
     * send.
     */
    private int captchaTime = 60;

    @BindView(R.id.iv_eye)
    ImageView eyeIv;
    @BindView(R.id.title_text)
    TextView mTitleView;
    @BindView(R.id.tv_get_captcha)
    TextView getCaptchaTv;
    @BindView(R.id.et_captcha)
    EditText captchaEt;
    @BindView(R.id.et_password)
    EditText passwordEt;
    @BindView(R.id.et_phone)
    EditText phoneEt;


    @BindString(R.string.error_invalid_captcha)
    String errorInvalidCaptchaStr;
    @BindString(R.string.password_invalid_hint)
    String errorInvalidPasswordStr;
    @BindString(R.string.error_invalid_phone)
    String errorInvalidPhoneStr;
    private ForgetpwdPresenterImpl forgetPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_forget_pwd;
    }

    @Override
    public void initView() {
        super.initView();
        mTitleView.setText(R.string.forgetpwd);
        forgetPresenter = new ForgetpwdPresenterImpl(this);
    }

    @OnClick({R.id.back_iv, R.id.tv_get_captcha, R.id.btn_commit, R.id.iv_eye})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_iv:
                finish();
                break;
            // 从发短信服务器获取
            case R.id.tv_get_captcha:
                String userName = phoneEt.getText().toString().trim();
                if (invalidPhoneMessage(userName)) {
                    // Type "2" is passed unchanged to the interactor along with the phone number.
                    forgetPresenter.postCaptcha(userName, "2");
                }
                break;
            case R.id.btn_commit:
                reset();
                break;
            case R.id.iv_eye:
                displayOrHide();
                break;
        }
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Each tick decrements first: success shows 60, the next tick shows 59, and the tick
            // that reaches 0 re-enables the view and restores its label, about 60 seconds after
            // the send. No further message is posted then, so the loop stops.
            if (msg.what == WHAT_CAPTCHA_TIME) {
                captchaTime--;
                if (captchaTime > 0) {
                    getCaptchaTv.setText(getCaptchaTimeText(captchaTime));
                    handler.sendEmptyMessageDelayed(WHAT_CAPTCHA_TIME, DELAY_CAPTCHA_TIME);
                } else {
                    getCaptchaTv.setEnabled(true);
                    getCaptchaTv.setText(getString(R.string.get_captcha));
                }
            }
        }
    };

    private void reset() {
        String userName = phoneEt.getText().toString().trim();
        String password = passwordEt.getText().toString();
        String vcode = captchaEt.getText().toString();
        // The && chain stops at the first failing field, so only its toast is shown; the phone is
        // trimmed but the password and captcha are not.
        if (invalidPhoneMessage(userName) && invalidVcodeMessage(vcode)
                && invalidPasswordMessage(password)) {
            // The reset goes through the presenter's register call with the same three values.
            forgetPresenter.register(userName, password, vcode);
        }
    }

    @Override
    public void captchasuccess() {
        // Disabling the view blocks a second request during the countdown.
        getCaptchaTv.setEnabled(false);
        captchaTime = 60;
        getCaptchaTv.setText(getCaptchaTimeText(captchaTime));
        handler.sendEmptyMessageDelayed(WHAT_CAPTCHA_TIME, DELAY_CAPTCHA_TIME);
        ToastUtils.showToast(R.string.get_captcha_done);
    }

    @Override
    public void resetsuccess() {
        ToastUtils.showToast(R.string.reset_success_please_login);
        finish();
    }

    /**
     * Returns true when the phone is non-empty and passes PatternUtils.isPhone; otherwise toasts
     * the reason and returns false.
     */
    private boolean invalidPhoneMessage(String userName) {
        boolean valid = false;
        if (TextUtils.isEmpty(userName)) {
            ToastUtils.showToast(getString(R.string.input_account_please));
        } else {
            boolean isPhone = PatternUtils.isPhone(userName);
            if (!isPhone) {
                ToastUtils.showToast(errorInvalidPhoneStr);
            } else {
                valid = true;
            }
        }
        return valid;
    }

    /**
     * True only for exactly six characters; five or seven both fail with the invalid-captcha
     * toast.
     */
    private boolean invalidVcodeMessage(String vcode) {
        boolean valid = false;
        if (TextUtils.isEmpty(vcode)) {
            ToastUtils.showToast(getString(R.string.input_captcha_please));
        } else if (vcode.length() != 6) {
            ToastUtils.showToast(errorInvalidCaptchaStr);
        } else {
            valid = true;
        }
        return valid;
    }

    /**
     * Six characters is the minimum; no upper limit is checked here.
     */
    private boolean invalidPasswordMessage(String password) {
        boolean passwordValid = false;
        if (TextUtils.isEmpty(password)) {
            ToastUtils.showToast(getString(R.string.input_password_please));
        } else if (password.length() < 6) {
            ToastUtils.showToast(errorInvalidPasswordStr);
        } else {
            passwordValid = true;
        }
        return passwordValid;
    }

    private void displayOrHide() {
        // When isShowPassword is true, the password is shown as plain text.
        isShowPassword = !isShowPassword;
        // HideReturnsTransformationMethod shows the text plainly, while
        // PasswordTransformationMethod masks it.
        eyeIv.setImageResource(isShowPassword ? R.drawable.icon_eye : R.drawable.icon_eye_off);
        if (isShowPassword) {
            passwordEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            passwordEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        TextViewUtils.moveCursorToEnd(passwordEt);
    }

    private String getCaptchaTimeText(int captchaTime) {
        return getString(R.string.get_again) + "(" + captchaTime + ")";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing all messages stops a pending tick from touching views after the activity is
        // gone.
        handler.removeCallbacksAndMessages(null);
    }
}
