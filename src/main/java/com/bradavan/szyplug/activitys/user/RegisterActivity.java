/*
 * Collects phone, SMS captcha and password, checks them locally and hands valid input to
 * RegisterPresenterImpl, which answers through the RegisterView callbacks registerSuccess and
 * captchaSuccess. A successful captcha request starts a 60-step countdown driven by the handler,
 * which keeps the captcha button disabled until it reaches zero. The clause text is a clickable
 * span that opens ServiceActivity, and the eye icon switches the password field between hidden and
 * plain text.
 */
package com.bradavan.szyplug.activitys.user;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.CoordinatorLayout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import com.bradavan.szyplug.R;
import com.bradavan.szyplug.activitys.ServiceActivity;
import com.bradavan.szyplug.activitys.base.BaseActivity;
import com.bradavan.szyplug.utils.PatternUtils;
import com.bradavan.szyplug.utils.TextViewUtils;
import com.bradavan.szyplug.utils.ToastUtils;
import com.bradavan.szyplug.views.user.RegisterView;
import com.bradavan.szyplug.widgets.TextClickable;

public class RegisterActivity extends BaseActivity implements RegisterView{
    @BindView(R.id.coordinator)
    CoordinatorLayout coordinatorLayout;

    @BindView(R.id.title_text)
    TextView mTitleView;

    @BindView(R.id.et_phone)
    EditText phoneEt;

    @BindView(R.id.et_captcha)
    EditText captchaEt;

    @BindView(R.id.et_password)
    EditText passwordEt;

    @BindView(R.id.iv_eye)
    ImageView eyeIv;

    @BindView(R.id.btn_register)
    Button registerBtn;

    @BindView(R.id.tv_clause)
    TextView serviceTv;

    @BindView(R.id.tv_get_captcha)
    TextView getCaptchaTv;

    private boolean isShowPassword = false;

    public TextClickable textClickable = new TextClickable() {
        @Override
        public void onClick(View v) {
            start(ServiceActivity.class);
        }
    };

    @BindString(R.string.error_invalid_phone)
    String errorInvalidPhoneStr;

    @BindString(R.string.error_invalid_captcha)
    String errorInvalidCaptchaStr;

    @BindString(R.string.password_invalid_hint)
    String errorInvalidPasswordStr;

    private RegisterPresenterImpl registerPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    public void initView() {
        mTitleView.setText(R.string.register);
        SpannableString spannableString = new SpannableString(getString(R.string.user_agree));
        textClickable.setDscolor(-1);
        textClickable.setUnderline(false);
        // The span covers the whole agreement string, so a tap anywhere on the appended text opens
        // ServiceActivity.
        spannableString.setSpan(textClickable, 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        serviceTv.append(spannableString);
        // Without LinkMovementMethod the TextView would not pass taps on to the clickable span.
        serviceTv.setMovementMethod(LinkMovementMethod.getInstance());
        // The presenter is used by the click handlers and released in onDestroy.
        registerPresenter = new RegisterPresenterImpl(this);
    }

    @OnClick({R.id.back_iv, R.id.btn_register, R.id.iv_eye, R.id.tv_get_captcha})
    void OnClick(View v) {
        switch (v.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.btn_register:
                register();
                break;
            case R.id.iv_eye:
                displayOrHide();
                break;
            case R.id.tv_get_captcha:
                final String userName = phoneEt.getText().toString().trim();
                // A captcha is requested only for a phone that passes the same check registration
                // uses; the "1" type code is passed through unchanged.
                if (invalidPhoneMessage(userName)) {
                    registerPresenter.postCaptcha(userName,"1");
                }
                break;
        }
    }

    private void register(){
        String userName = phoneEt.getText().toString().trim();
        String password = passwordEt.getText().toString();
        String vcode = captchaEt.getText().toString();
        // The checks short-circuit in the order phone, password, captcha, so only the first
        // failing field shows a toast. The password and captcha are not trimmed, so spaces count
        // toward their length, unlike the phone.
        if (invalidPhoneMessage(userName) && invalidPasswordMessage(password) && invalidVcodeMessage(vcode)) {
            registerPresenter.register(userName,password,vcode);
        }
    }

    private void displayOrHide() {
        isShowPassword = !isShowPassword;
        eyeIv.setImageResource(isShowPassword? R.drawable.icon_eye: R.drawable.icon_eye_off);
        // When isShowPassword is true the password is shown as plain text, and the icon switches to
        // icon_eye.
        if (isShowPassword) {
            passwordEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            passwordEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        // Keeps the cursor at the end of the text after the transformation method changes.
        TextViewUtils.moveCursorToEnd(passwordEt);
    }

    @Override
    public void registerSuccess() {
        ToastUtils.showToast(R.string.register_success_please_login);
        finish();
    }

    @Override
    public void captchaSuccess() {
        // Starts the countdown: the button is disabled and shows get_again(60), and the first tick
        // arrives one second later. After 60 ticks the button is enabled again, about 60 seconds
        // after the request.
        getCaptchaTv.setEnabled(false);
        captchaTime = 60;
        getCaptchaTv.setText(getCaptchaTimeText(captchaTime));
        handler.sendEmptyMessageDelayed(WHAT_CAPTCHA_TIME, DELAY_CAPTCHA_TIME);
        ToastUtils.showToast(R.string.get_captcha_done);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        registerPresenter.onDestroy();
        // Removes any pending tick so the handler stops updating views once the activity is gone.
        handler.removeCallbacksAndMessages(null);
    }

    private int captchaTime;
    private static final int WHAT_CAPTCHA_TIME = 0x100;
    private static final int DELAY_CAPTCHA_TIME = 1000;

    /**
     * Each tick decrements captchaTime. From 59 down to 1 it shows the count and schedules the
     * next tick; when it reaches 0 it re-enables the button and restores the get_captcha label
     * instead of rescheduling.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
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

    private String getCaptchaTimeText(int captchaTime) {
       return getString(R.string.get_again)+"("+captchaTime+")";
    }

    /**
     * Returns true only for a 6-character code; empty input and any other length toast and return
     * false, e.g. "12345" shows errorInvalidCaptchaStr.
     */
    private boolean invalidVcodeMessage(String vcode) {
        boolean valid = false;
        if (TextUtils.isEmpty(vcode)) {
            ToastUtils.showToast(getString(R.string.input_captcha_please));
        } else {
            if (vcode.length() != 6) {
                ToastUtils.showToast(errorInvalidCaptchaStr);
            } else {
                valid = true;
            }
        }
        return valid;
    }

    /**
     * Returns true for 6 or more characters. Empty input gets its own prompt, while e.g. "abc"
     * shows errorInvalidPasswordStr.
     */
    private boolean invalidPasswordMessage(String password) {
        boolean valid = false;
        if (TextUtils.isEmpty(password)) {
            ToastUtils.showToast(getString(R.string.input_password_please));
        } else {
            if (password.length() < 6) {
                ToastUtils.showToast(errorInvalidPasswordStr);
            } else {
                valid = true;
            }
        }
        return valid;
    }

    /**
     * Returns true only when PatternUtils.isPhone accepts the text. Empty input asks for an
     * account, and any other rejected text shows errorInvalidPhoneStr.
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
}
