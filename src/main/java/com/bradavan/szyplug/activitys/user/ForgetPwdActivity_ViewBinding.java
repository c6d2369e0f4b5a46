/*
 * Binds ForgetPwdActivity's password eye icon, title, get-captcha label, and captcha, password and
 * phone fields. Taps on the eye icon, the get-captcha label, the back button and the commit button
 * go to target.onClick. After the views are bound it also reads three error message strings from
 * resources into target fields. unbind nulls the six view fields and detaches the four listeners,
 * but leaves the strings set.
 */
package com.bradavan.szyplug.activitys.user;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bradavan.szyplug.R;

public class ForgetPwdActivity_ViewBinding implements Unbinder {
  private ForgetPwdActivity target;

  private View ivEyeView;

  private View tvGetCaptchaView;

  private View backIvView;

  private View btnCommitView;

  @UiThread
  public ForgetPwdActivity_ViewBinding(ForgetPwdActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ForgetPwdActivity_ViewBinding(final ForgetPwdActivity target, View source) {
    this.target = target;

    View view;
    // The handler here is lowercase onClick, unlike the OnClick and onViewClicked methods bound in
    // the other activities.
    view = Utils.findRequiredView(source, R.id.iv_eye, "field 'eyeIv' and method 'onClick'");
    target.eyeIv = Utils.castView(view, R.id.iv_eye, "field 'eyeIv'", ImageView.class);
    ivEyeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'mTitleView'", TextView.class);
    // getCaptchaTv is both a field and a click source, so the same raw view is cast into the field
    // and kept in tvGetCaptchaView.
    view = Utils.findRequiredView(source, R.id.tv_get_captcha, "field 'getCaptchaTv' and method 'onClick'");
    target.getCaptchaTv = Utils.castView(view, R.id.tv_get_captcha, "field 'getCaptchaTv'", TextView.class);
    tvGetCaptchaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The three input fields are bound without listeners; they are only stored on the target.
    target.captchaEt = Utils.findRequiredViewAsType(source, R.id.et_captcha, "field 'captchaEt'", EditText.class);
    target.passwordEt = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'passwordEt'", EditText.class);
    target.phoneEt = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'phoneEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.back_iv, "method 'onClick'");
    backIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_commit, "method 'onClick'");
    btnCommitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });

    // Strings come from the source view's context, so they follow that context's locale and
    // configuration at bind time, not at the moment an error is shown.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.errorInvalidCaptchaStr = res.getString(R.string.error_invalid_captcha);
    // The password error field takes its text from password_invalid_hint, not from a string named
    // like error_invalid_password.
    target.errorInvalidPasswordStr = res.getString(R.string.password_invalid_hint);
    target.errorInvalidPhoneStr = res.getString(R.string.error_invalid_phone);
  }

  @Override
  @CallSuper
  public void unbind() {
    ForgetPwdActivity target = this.target;
    // A repeated unbind throws here because target was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.eyeIv = null;
    target.mTitleView = null;
    target.getCaptchaTv = null;
    target.captchaEt = null;
    target.passwordEt = null;
    target.phoneEt = null;

    ivEyeView.setOnClickListener(null);
    ivEyeView = null;
    tvGetCaptchaView.setOnClickListener(null);
    tvGetCaptchaView = null;
    backIvView.setOnClickListener(null);
    backIvView = null;
    btnCommitView.setOnClickListener(null);
    btnCommitView = null;
  }
}
