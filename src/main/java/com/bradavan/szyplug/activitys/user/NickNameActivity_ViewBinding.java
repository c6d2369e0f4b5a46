/*
 * Connects NickNameActivity's three view fields and its back and Save views to the layout, and
 * undoes that in unbind. Both clickable views forward to target.OnClick through a debouncing
 * listener. Their references are kept so unbind can detach those listeners.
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

public class NickNameActivity_ViewBinding implements Unbinder {
  private NickNameActivity target;

  private View tvTitleRightView;

  private View backIvView;

  @UiThread
  public NickNameActivity_ViewBinding(NickNameActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NickNameActivity_ViewBinding(final NickNameActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'mTitleView'", TextView.class);
    // The Save view is both a bound field and a click target, so one lookup serves both, and
    // castView then checks that it is a TextView.
    view = Utils.findRequiredView(source, R.id.tv_title_right, "field 'mTvTitleRight' and method 'OnClick'");
    target.mTvTitleRight = Utils.castView(view, R.id.tv_title_right, "field 'mTvTitleRight'", TextView.class);
    tvTitleRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.mEtNick = Utils.findRequiredViewAsType(source, R.id.et_nick, "field 'mEtNick'", EditText.class);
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
    NickNameActivity target = this.target;
    // target is cleared before the fields, so calling unbind a second time throws here instead of
    // touching nulls.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleView = null;
    target.mTvTitleRight = null;
    target.mEtNick = null;

    // Removing the listeners drops the views' reference, through the anonymous listeners, to the
    // activity.
    tvTitleRightView.setOnClickListener(null);
    tvTitleRightView = null;
    backIvView.setOnClickListener(null);
    backIvView = null;
  }
}
