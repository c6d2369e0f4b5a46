/*
 * Binds the register screen's views and string resources onto a RegisterActivity and sends four
 * clickable views to its OnClick; unbind clears the fields and listeners again. Lookup happens in
 * the source view, and the one-argument constructor uses the window's decor view, so the layout
 * must be in place first. The eye icon, register button and captcha link are both stored on the
 * activity and clickable, while back_iv is only clickable. All four share OnClick, which must
 * branch on the clicked view's id. The three error strings are read once here, and unbind does not
 * clear them.
 */
package com.bradavan.szyplug.activitys.user;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bradavan.szyplug.R;

public class RegisterActivity_ViewBinding implements Unbinder {
  private RegisterActivity target;

  private View ivEyeView;

  private View btnRegisterView;

  private View tvGetCaptchaView;

  private View backIvView;

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws IllegalStateException naming the field when the id is absent;
    // the typed form also fails when the view has the wrong class.
    target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinator, "field 'coordinatorLayout'", CoordinatorLayout.class);
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'mTitleView'", TextView.class);
    target.phoneEt = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'phoneEt'", EditText.class);
    target.captchaEt = Utils.findRequiredViewAsType(source, R.id.et_captcha, "field 'captchaEt'", EditText.class);
    target.passwordEt = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'passwordEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_eye, "field 'eyeIv' and method 'OnClick'");
    target.eyeIv = Utils.castView(view, R.id.iv_eye, "field 'eyeIv'", ImageView.class);
    ivEyeView = view;
    // Listeners hold the final target and debounce: a second click that arrives before the main
    // thread resets the shared flag is ignored.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_register, "field 'registerBtn' and method 'OnClick'");
    target.registerBtn = Utils.castView(view, R.id.btn_register, "field 'registerBtn'", Button.class);
    btnRegisterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.serviceTv = Utils.findRequiredViewAsType(source, R.id.tv_clause, "field 'serviceTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_get_captcha, "field 'getCaptchaTv' and method 'OnClick'");
    target.getCaptchaTv = Utils.castView(view, R.id.tv_get_captcha, "field 'getCaptchaTv'", TextView.class);
    tvGetCaptchaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.back_iv, "method 'OnClick'");
    backIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });

    // Strings come from the source view's context, so they follow that context's configuration at
    // bind time.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.errorInvalidPhoneStr = res.getString(R.string.error_invalid_phone);
    target.errorInvalidCaptchaStr = res.getString(R.string.error_invalid_captcha);
    target.errorInvalidPasswordStr = res.getString(R.string.password_invalid_hint);
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterActivity target = this.target;
    // Clearing target first makes a repeated unbind throw instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.coordinatorLayout = null;
    target.mTitleView = null;
    target.phoneEt = null;
    target.captchaEt = null;
    target.passwordEt = null;
    target.eyeIv = null;
    target.registerBtn = null;
    target.serviceTv = null;
    target.getCaptchaTv = null;

    // Only these four views hold listeners; detaching them stops them from keeping the activity
    // reachable after unbind.
    ivEyeView.setOnClickListener(null);
    ivEyeView = null;
    btnRegisterView.setOnClickListener(null);
    btnRegisterView = null;
    tvGetCaptchaView.setOnClickListener(null);
    tvGetCaptchaView = null;
    backIvView.setOnClickListener(null);
    backIvView = null;
  }
}
