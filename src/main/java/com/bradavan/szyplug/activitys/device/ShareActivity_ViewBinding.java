/*
 * Ties ShareActivity to its title view and account input field, and routes taps on the back and
 * share buttons to target.OnClick with the tapped view. Lookups run once in the constructor
 * against the supplied root. unbind drops both field references and both listeners, and calling it
 * twice throws.
 */
package com.bradavan.szyplug.activitys.device;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bradavan.szyplug.R;

public class ShareActivity_ViewBinding implements Unbinder {
  private ShareActivity target;

  private View backIvView;

  private View btnShareView;

  @UiThread
  public ShareActivity_ViewBinding(ShareActivity target) {
    // The decor view covers the whole window, so every id must be present in the inflated content
    // by the time this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShareActivity_ViewBinding(final ShareActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'mTitleView'", TextView.class);
    target.mEtAccout = Utils.findRequiredViewAsType(source, R.id.et_accout, "field 'mEtAccout'", EditText.class);
    view = Utils.findRequiredView(source, R.id.back_iv, "method 'OnClick'");
    backIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_share, "method 'OnClick'");
    btnShareView = view;
    // The debouncing listener collapses rapid repeat taps, so a fast double tap on share reaches
    // OnClick once rather than twice.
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
    ShareActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleView = null;
    target.mEtAccout = null;

    backIvView.setOnClickListener(null);
    backIvView = null;
    btnShareView.setOnClickListener(null);
    btnShareView = null;
  }
}
