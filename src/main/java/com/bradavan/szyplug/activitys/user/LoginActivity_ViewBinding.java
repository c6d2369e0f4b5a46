/*
 * Binds LoginActivity's register and forget-password labels, login layout, user and password
 * fields, and eye icon. It attaches debounced listeners to the register label, the forget-password
 * label, the eye icon and the login button, and all four call target.onViewClicked with the tapped
 * view. unbind nulls the six fields, detaches the four listeners and throws if called a second
 * time.
 */
package com.bradavan.szyplug.activitys.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bradavan.szyplug.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  /**
   * These are raw references to the four clickable views; the login button has no target field, so
   * this is the only place it is held.
   */
  private View registerTvView;

  private View forgetpswTvView;

  private View ivEyeView;

  private View loginBtnView;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // The register label is looked up first; a missing or wrongly typed view here aborts the
    // binding before any other field is set.
    view = Utils.findRequiredView(source, R.id.register_tv, "field 'mRegisterTv' and method 'onViewClicked'");
    target.mRegisterTv = Utils.castView(view, R.id.register_tv, "field 'mRegisterTv'", TextView.class);
    registerTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // mLoginlayout is bound as a LinearLayout; a different container type at this id makes the
    // lookup throw.
    target.mLoginlayout = Utils.findRequiredViewAsType(source, R.id.loginlayout, "field 'mLoginlayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.forgetpsw_tv, "field 'mForgetpswTv' and method 'onViewClicked'");
    target.mForgetpswTv = Utils.castView(view, R.id.forgetpsw_tv, "field 'mForgetpswTv'", TextView.class);
    forgetpswTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mUserEt = Utils.findRequiredViewAsType(source, R.id.user_et, "field 'mUserEt'", EditText.class);
    target.mPasswordEt = Utils.findRequiredViewAsType(source, R.id.password_et, "field 'mPasswordEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_eye, "field 'mIvEye' and method 'onViewClicked'");
    target.mIvEye = Utils.castView(view, R.id.iv_eye, "field 'mIvEye'", ImageView.class);
    ivEyeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The login button shares onViewClicked with the labels and the eye icon, so the handler gets
    // the button itself as p0.
    view = Utils.findRequiredView(source, R.id.login_btn, "method 'onViewClicked'");
    loginBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRegisterTv = null;
    target.mLoginlayout = null;
    target.mForgetpswTv = null;
    target.mUserEt = null;
    target.mPasswordEt = null;
    target.mIvEye = null;

    // Each listener captures the final target, so detaching them releases the activity from its
    // views.
    registerTvView.setOnClickListener(null);
    registerTvView = null;
    forgetpswTvView.setOnClickListener(null);
    forgetpswTvView = null;
    ivEyeView.setOnClickListener(null);
    ivEyeView = null;
    loginBtnView.setOnClickListener(null);
    loginBtnView = null;
  }
}
