/*
 * Connects a DelayActivity to its layout. The constructor looks up ten views by id and stores them
 * in the activity's fields. It also attaches click listeners to five views, and these call back
 * into the activity. unbind reverses this by clearing those fields and detaching every listener it
 * attached. It may run only once.
 */
package com.bradavan.szyplug.activitys.device;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bradavan.szyplug.R;

public class DelayActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind and null afterwards, which is how a second unbind is detected.
   */
  private DelayActivity target;

  /**
   * The five clickable views are kept in these fields only so unbind can remove their listeners;
   * iv_transform and back_iv are not stored on the activity.
   */
  private View tvTitleRightView;

  private View tv1TimeView;

  private View tv2TimeView;

  private View backIvView;

  private View ivTransformView;

  @UiThread
  public DelayActivity_ViewBinding(DelayActivity target) {
    // Uses the window's decor view as the search root, so views are found only if the layout is
    // already set on the activity.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DelayActivity_ViewBinding(final DelayActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'mTitleView'", TextView.class);
    // findRequiredView throws if the id is absent from the layout, and castView throws if the view
    // is not a TextView, so a layout change fails here at bind time.
    view = Utils.findRequiredView(source, R.id.tv_title_right, "field 'mTvTitleRight' and method 'onViewClicked'");
    target.mTvTitleRight = Utils.castView(view, R.id.tv_title_right, "field 'mTvTitleRight'", TextView.class);
    tvTitleRightView = view;
    // tv_title_right, tv1_time, tv2_time and iv_transform all call onViewClicked with the tapped
    // view, which must tell them apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv1_time, "field 'mTv1time' and method 'onViewClicked'");
    target.mTv1time = Utils.castView(view, R.id.tv1_time, "field 'mTv1time'", TextView.class);
    tv1TimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mSwitch1 = Utils.findRequiredViewAsType(source, R.id.switch1, "field 'mSwitch1'", SwitchCompat.class);
    target.mTv1Desc = Utils.findRequiredViewAsType(source, R.id.tv1_desc, "field 'mTv1Desc'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv2_time, "field 'mTv2time' and method 'onViewClicked'");
    target.mTv2time = Utils.castView(view, R.id.tv2_time, "field 'mTv2time'", TextView.class);
    tv2TimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mSwitch2 = Utils.findRequiredViewAsType(source, R.id.switch2, "field 'mSwitch2'", SwitchCompat.class);
    target.mTv2status = Utils.findRequiredViewAsType(source, R.id.tv2_status, "field 'mTv2status'", TextView.class);
    target.mTv2Desc = Utils.findRequiredViewAsType(source, R.id.tv2_desc, "field 'mTv2Desc'", TextView.class);
    target.mSwitchCycle = Utils.findRequiredViewAsType(source, R.id.switch_cycle, "field 'mSwitchCycle'", SwitchCompat.class);
    // back_iv is the only view routed to OnClick rather than onViewClicked.
    view = Utils.findRequiredView(source, R.id.back_iv, "method 'OnClick'");
    backIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_transform, "method 'onViewClicked'");
    ivTransformView = view;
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
    DelayActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so any later call fails the null check above.
    this.target = null;

    // Only fields the constructor assigned are nulled; the switches and description views had no
    // listener, so nothing more is needed for them.
    target.mTitleView = null;
    target.mTvTitleRight = null;
    target.mTv1time = null;
    target.mSwitch1 = null;
    target.mTv1Desc = null;
    target.mTv2time = null;
    target.mSwitch2 = null;
    target.mTv2status = null;
    target.mTv2Desc = null;
    target.mSwitchCycle = null;

    // Detaching the listeners stops the anonymous listeners, which capture target, from holding
    // the activity through the views.
    tvTitleRightView.setOnClickListener(null);
    tvTitleRightView = null;
    tv1TimeView.setOnClickListener(null);
    tv1TimeView = null;
    tv2TimeView.setOnClickListener(null);
    tv2TimeView = null;
    backIvView.setOnClickListener(null);
    backIvView = null;
    ivTransformView.setOnClickListener(null);
    ivTransformView = null;
  }
}
