/*
 * Binds DeviceConnectingActivity's title text view and back button through ButterKnife, and undoes
 * that binding. The constructor looks up each view by id under the given root, stores the title on
 * the target and routes back taps to target.OnClick. unbind reverses both and may run only once.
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

public class DeviceConnectingActivity_ViewBinding implements Unbinder {
  private DeviceConnectingActivity target;

  private View backIvView;

  @UiThread
  public DeviceConnectingActivity_ViewBinding(DeviceConnectingActivity target) {
    // Uses the window's decor view as the root, so this must run after the content view is set, or
    // the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DeviceConnectingActivity_ViewBinding(final DeviceConnectingActivity target, View source) {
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
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceConnectingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleView = null;

    backIvView.setOnClickListener(null);
    backIvView = null;
  }
}
