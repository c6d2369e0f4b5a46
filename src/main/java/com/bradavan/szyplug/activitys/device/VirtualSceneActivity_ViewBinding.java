/*
 * Binds VirtualSceneActivity's title view and sends taps on three views (the back button, the
 * one-key row and the device model row) to target.OnClick. Only the title is stored on the target;
 * the three clickable views are kept in this object so unbind can detach their listeners. unbind
 * may run once, and a second call throws.
 */
package com.bradavan.szyplug.activitys.device;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bradavan.szyplug.R;

public class VirtualSceneActivity_ViewBinding implements Unbinder {
  private VirtualSceneActivity target;

  private View backIvView;

  private View oneKeyLlView;

  private View deviceModelLlView;

  @UiThread
  public VirtualSceneActivity_ViewBinding(VirtualSceneActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VirtualSceneActivity_ViewBinding(final VirtualSceneActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'mTitleView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.back_iv, "method 'OnClick'");
    backIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // Both rows are looked up as plain views, so any View type in the layout works; OnClick
    // receives the row itself and can tell the three sources apart only by the view passed in.
    view = Utils.findRequiredView(source, R.id.one_key_ll, "method 'OnClick'");
    oneKeyLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.device_model_ll, "method 'OnClick'");
    deviceModelLlView = view;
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
    VirtualSceneActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the rest so a repeated unbind stops at the check above.
    this.target = null;

    target.mTitleView = null;

    backIvView.setOnClickListener(null);
    backIvView = null;
    oneKeyLlView.setOnClickListener(null);
    oneKeyLlView = null;
    deviceModelLlView.setOnClickListener(null);
    deviceModelLlView = null;
  }
}
