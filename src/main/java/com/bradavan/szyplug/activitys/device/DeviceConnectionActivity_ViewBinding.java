/*
 * Connects DeviceConnectionActivity to its Wi-Fi name label, password field, reveal icon, title,
 * back button and next button. Construction looks up each id under the root, writes the view
 * fields on the target and attaches debounced click listeners. The see icon and the next button
 * both go to target.onViewClicked, while back goes to target.OnClick. unbind clears the fields and
 * listeners in a single pass.
 */
package com.bradavan.szyplug.activitys.device;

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

public class DeviceConnectionActivity_ViewBinding implements Unbinder {
  private DeviceConnectionActivity target;

  private View seeIvView;

  private View backIvView;

  private View btnNextView;

  @UiThread
  public DeviceConnectionActivity_ViewBinding(DeviceConnectionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DeviceConnectionActivity_ViewBinding(final DeviceConnectionActivity target, View source) {
    this.target = target;

    View view;
    target.mWifinametv = Utils.findRequiredViewAsType(source, R.id.wifinametv, "field 'mWifinametv'", TextView.class);
    target.mPasswordEt = Utils.findRequiredViewAsType(source, R.id.passwordEt, "field 'mPasswordEt'", EditText.class);
    // seeIv is both a field and a click source, so the raw view is found once, cast for the field
    // and kept in seeIvView for unbind.
    view = Utils.findRequiredView(source, R.id.seeIv, "field 'mSeeIv' and method 'onViewClicked'");
    target.mSeeIv = Utils.castView(view, R.id.seeIv, "field 'mSeeIv'", ImageView.class);
    seeIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'mTitleView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.back_iv, "method 'OnClick'");
    backIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_next, "method 'onViewClicked'");
    btnNextView = view;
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
    DeviceConnectionActivity target = this.target;
    // Nulling target before the cleanup means a second unbind call hits this check and throws
    // instead of touching views that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWifinametv = null;
    target.mPasswordEt = null;
    target.mSeeIv = null;
    target.mTitleView = null;

    // Removing the listeners matters because each anonymous listener holds the final target, which
    // would otherwise keep the activity reachable from its views.
    seeIvView.setOnClickListener(null);
    seeIvView = null;
    backIvView.setOnClickListener(null);
    backIvView = null;
    btnNextView.setOnClickListener(null);
    btnNextView = null;
  }
}
