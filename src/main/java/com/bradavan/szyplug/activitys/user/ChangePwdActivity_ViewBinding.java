/*
 * Binds ChangePwdActivity's title, right title label and three password input fields (old, new and
 * confirm), and routes taps on the right title label and the back button to target.OnClick. The
 * constructor performs all lookups under the given root. unbind nulls the five fields, detaches
 * both listeners and throws if run again.
 */
package com.bradavan.szyplug.activitys.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bradavan.szyplug.R;

public class ChangePwdActivity_ViewBinding implements Unbinder {
  private ChangePwdActivity target;

  private View tvTitleRightView;

  private View backIvView;

  @UiThread
  public ChangePwdActivity_ViewBinding(ChangePwdActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangePwdActivity_ViewBinding(final ChangePwdActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'mTitleView'", TextView.class);
    // mTvTitleRight is the only clickable view that is also a target field, so its raw view is
    // cast for the field and kept separately for unbind.
    view = Utils.findRequiredView(source, R.id.tv_title_right, "field 'mTvTitleRight' and method 'OnClick'");
    target.mTvTitleRight = Utils.castView(view, R.id.tv_title_right, "field 'mTvTitleRight'", TextView.class);
    tvTitleRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // The three EditText fields have no listeners attached here; they are only stored on the
    // target.
    target.mEtOld = Utils.findRequiredViewAsType(source, R.id.et_old, "field 'mEtOld'", EditText.class);
    target.mEtNew = Utils.findRequiredViewAsType(source, R.id.et_new, "field 'mEtNew'", EditText.class);
    target.mEtConfirm = Utils.findRequiredViewAsType(source, R.id.et_confirm, "field 'mEtConfirm'", EditText.class);
    view = Utils.findRequiredView(source, R.id.back_iv, "method 'OnClick'");
    backIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangePwdActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleView = null;
    target.mTvTitleRight = null;
    target.mEtOld = null;
    target.mEtNew = null;
    target.mEtConfirm = null;

    // Listeners come off before the references are dropped, since after nulling the views cannot
    // be reached to detach them.
    tvTitleRightView.setOnClickListener(null);
    tvTitleRightView = null;
    backIvView.setOnClickListener(null);
    backIvView = null;
  }
}
