/*
 * Login screen that checks the account and password locally and hands valid input to
 * LoginPresenterImpl. When the presenter reports success through the LoginView callback
 * toMainActivity, it closes the tracked activities and opens MainActivity. It also recolors the
 * start of the register link, toggles password visibility, and opens the forgot-password and
 * register screens. The presenter is created in onCreate and released in onDestroy.
 */
package com.bradavan.szyplug.activitys.user;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bradavan.szyplug.R;
import com.bradavan.szyplug.activitys.MainActivity;
import com.bradavan.szyplug.activitys.base.BaseActivity;
import com.bradavan.szyplug.utils.Activitystack;
import com.bradavan.szyplug.utils.PatternUtils;
import com.bradavan.szyplug.utils.TextViewUtils;
import com.bradavan.szyplug.utils.ToastUtils;
import com.bradavan.szyplug.views.user.LoginView;

public class LoginActivity extends BaseActivity implements LoginView {

    @BindView(R.id.register_tv)
    TextView mRegisterTv;
    @BindView(R.id.loginlayout)
    LinearLayout mLoginlayout;
    @BindView(R.id.forgetpsw_tv)
    TextView mForgetpswTv;
    @BindView(R.id.user_et)
    EditText mUserEt;
    @BindView(R.id.password_et)
    EditText mPasswordEt;
    @BindView(R.id.iv_eye)
    ImageView mIvEye;


    /**
     * Starts false, so the first tap on the eye icon reveals the password and shows icon_eye.
     */
    private boolean isShowPassword;

    private LoginPresenterImpl loginPresent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loginPresent = new LoginPresenterImpl(this);

        // mRegisterTv must already be bound when super.onCreate returns. The first five characters
        // (indices 0 to 4, end exclusive) get the hint_text color, so the label needs at least
        // five characters.
        Spannable span = new SpannableString(mRegisterTv.getText());
        span.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this,R.color.hint_text)),0,5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mRegisterTv.setText(span);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @OnClick({R.id.register_tv, R.id.login_btn, R.id.forgetpsw_tv, R.id.iv_eye})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_eye:
                displayOrHide();
                break;
            case R.id.forgetpsw_tv:
                start(ForgetPwdActivity.class);
                break;
            case R.id.login_btn://登录
                login();
                break;
            case R.id.register_tv://注册
                start(RegisterActivity.class);
                break;
        }
    }

    private void login() {
        // The account is trimmed but the password is not, so spaces typed in a password are sent
        // as they are.
        String userName = mUserEt.getText().toString().trim();
        String password = mPasswordEt.getText().toString();

        // Checks run in order: empty account, then phone format, then empty password. Only the
        // first failure is shown, and the presenter is called only when all three pass.
        if (TextUtils.isEmpty(userName)) {
            ToastUtils.showToast(R.string.input_account_please);
        } else {
            if (!PatternUtils.isPhone(userName)) {
                ToastUtils.showToast(R.string.input_correct_phone);
            } else if (TextUtils.isEmpty(password)) {
                ToastUtils.showToast(R.string.input_password_please);
            } else {
                loginPresent.login(userName, password);
            }

        }
    }

    private void displayOrHide() {
        isShowPassword = !isShowPassword ;//为了使用图片切换
        mIvEye.setImageResource(isShowPassword ? R.drawable.icon_eye : R.drawable.icon_eye_off);
        //显示密码，隐藏密码!
        if (isShowPassword) {
            //显示
            mPasswordEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            mPasswordEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }

        //光标移到最后
        TextViewUtils.moveCursorToEnd(mPasswordEt);
    }

    @Override
    public void toMainActivity() {
        // Tracked activities are finished first, then MainActivity is opened as the new screen.
        Activitystack.finishAll();
        start(MainActivity.class);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the presenter's interactor after the activity itself has been torn down.
        loginPresent.onDestroy();
    }
}
