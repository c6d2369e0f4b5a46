/*
 * Binds DeviceSettingActivity's update card and title, and sends taps on the back button and the
 * manage card to the same target.OnClick method, which receives the tapped view. Views are looked
 * up under the given root at construction. unbind clears the two fields and both listeners, and
 * throws if it is repeated.
 */
package com.bradavan.szyplug.activitys.device;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bradavan.szyplug.R;

public class DeviceSettingActivity_ViewBinding implements Unbinder {
  private DeviceSettingActivity target;

  private View backIvView;

  private View cardManageView;

  @UiThread
  public DeviceSettingActivity_ViewBinding(DeviceSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DeviceSettingActivity_ViewBinding(final DeviceSettingActivity target, View source) {
    this.target = target;

    View view;
    // mCardUpdate is bound as a field only, with no listener here; a missing id or a view that is
    // not a CardView throws at this call.
    target.mCardUpdate = Utils.findRequiredViewAsType(source, R.id.card_update, "field 'mCardUpdate'", CardView.class);
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'mTitleView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.back_iv, "method 'OnClick'");
    backIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // The card is kept in cardManageView only so unbind can detach its listener; no field on the
    // target refers to it.
    view = Utils.findRequiredView(source, R.id.card_manage, "method 'OnClick'");
    cardManageView = view;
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
    DeviceSettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCardUpdate = null;
    target.mTitleView = null;

    backIvView.setOnClickListener(null);
    backIvView = null;
    cardManageView.setOnClickListener(null);
    cardManageView = null;
  }
}
