/*
 * Butter Knife binding for the add-device screen: it assigns the title view to the activity and
 * routes clicks on the back icon and the adapter card to the activity's OnClick. unbind nulls the
 * title field, removes both listeners and may run once.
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

public class AddDeviceActivity_ViewBinding implements Unbinder {
  private AddDeviceActivity target;

  private View backIvView;

  private View cvAdapterView;

  @UiThread
  public AddDeviceActivity_ViewBinding(AddDeviceActivity target) {
    // Looks views up under the window's decor view, so the layout must already be set or the
    // required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddDeviceActivity_ViewBinding(final AddDeviceActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'mTitleView'", TextView.class);
    // Only a click is bound for this view; it is kept in a field so unbind can detach the
    // listener.
    view = Utils.findRequiredView(source, R.id.back_iv, "method 'OnClick'");
    backIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // Both click targets share one OnClick, which receives the view that was clicked.
    view = Utils.findRequiredView(source, R.id.cv_adapter, "method 'OnClick'");
    cvAdapterView = view;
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
    AddDeviceActivity target = this.target;
    // A second unbind throws because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleView = null;

    // Removing the listeners stops the views from keeping references back to the activity.
    backIvView.setOnClickListener(null);
    backIvView = null;
    cvAdapterView.setOnClickListener(null);
    cvAdapterView = null;
  }
}
