/*
 * Stores CropActivity's crop image view, bottom bar, and cancel and ok labels on the target, and
 * clears them again in unbind. No click listeners are attached here, so the constructor parameter
 * need not be final and unbind has only fields to clear.
 */
package com.bradavan.szyplug.activitys.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bradavan.szyplug.R;
import com.bradavan.szyplug.widgets.CropImageView;

public class CropActivity_ViewBinding implements Unbinder {
  private CropActivity target;

  @UiThread
  public CropActivity_ViewBinding(CropActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CropActivity_ViewBinding(CropActivity target, View source) {
    this.target = target;

    // cropimage must be the CropImageView widget from this app's widgets package; any other type
    // at this id makes the lookup throw.
    target.cropimage = Utils.findRequiredViewAsType(source, R.id.cropimage, "field 'cropimage'", CropImageView.class);
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", LinearLayout.class);
    target.tvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    target.tvOk = Utils.findRequiredViewAsType(source, R.id.tv_ok, "field 'tvOk'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CropActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cropimage = null;
    target.llBottom = null;
    target.tvCancel = null;
    target.tvOk = null;
  }
}
