/*
 * Binds SocketControlActivity's status widgets (online and offline layouts, description text and
 * image, lamp image and state text) and its clickable controls. Lookups happen in a fixed order in
 * the constructor. The right title icon, the switch, and the timer and delay icons all call
 * target.onViewClicked with the tapped view, while the back button calls target.OnClick. unbind
 * nulls the nine target fields, detaches the five listeners and leaves the binding unusable.
 */
package com.bradavan.szyplug.activitys.device;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bradavan.szyplug.R;

public class SocketControlActivity_ViewBinding implements Unbinder {
  private SocketControlActivity target;

  /**
   * These five fields hold the clickable views independently of the target's fields, so unbind can
   * still reach them after clearing the target.
   */
  private View ivTitleRightView;

  private View idSwitchView;

  private View backIvView;

  private View ivTimerView;

  private View ivDelayView;

  @UiThread
  public SocketControlActivity_ViewBinding(SocketControlActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SocketControlActivity_ViewBinding(final SocketControlActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'mTitleView'", TextView.class);
    // Both the online and the offline layouts are required; if either id is absent from the layout
    // the lookup throws and nothing after it gets bound.
    target.onlineLayout = Utils.findRequiredViewAsType(source, R.id.ll_online, "field 'onlineLayout'", LinearLayout.class);
    target.offlineLayout = Utils.findRequiredViewAsType(source, R.id.ll_offline, "field 'offlineLayout'", LinearLayout.class);
    target.descTv = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'descTv'", TextView.class);
    target.descIv = Utils.findRequiredViewAsType(source, R.id.iv_desc, "field 'descIv'", ImageView.class);
    // The description names both rightIv and onViewClicked, so an error message for a missing view
    // at this id covers both uses.
    view = Utils.findRequiredView(source, R.id.iv_title_right, "field 'rightIv' and method 'onViewClicked'");
    target.rightIv = Utils.castView(view, R.id.iv_title_right, "field 'rightIv'", ImageView.class);
    ivTitleRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mIvLamp = Utils.findRequiredViewAsType(source, R.id.iv_lamp, "field 'mIvLamp'", ImageView.class);
    // mIdSwitch is typed as an ImageView, so the switch control in the layout must be an ImageView
    // or a subclass, or castView throws.
    view = Utils.findRequiredView(source, R.id.id_switch, "field 'mIdSwitch' and method 'onViewClicked'");
    target.mIdSwitch = Utils.castView(view, R.id.id_switch, "field 'mIdSwitch'", ImageView.class);
    idSwitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvState = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'mTvState'", TextView.class);
    view = Utils.findRequiredView(source, R.id.back_iv, "method 'OnClick'");
    backIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // The timer and delay icons have no target field; they are bound here only as click sources
    // for onViewClicked.
    view = Utils.findRequiredView(source, R.id.iv_timer, "method 'onViewClicked'");
    ivTimerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_delay, "method 'onViewClicked'");
    ivDelayView = view;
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
    SocketControlActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleView = null;
    target.onlineLayout = null;
    target.offlineLayout = null;
    target.descTv = null;
    target.descIv = null;
    target.rightIv = null;
    target.mIvLamp = null;
    target.mIdSwitch = null;
    target.mTvState = null;

    // Each listener is removed before the local reference is nulled, since afterwards the view
    // could no longer be reached to detach it.
    ivTitleRightView.setOnClickListener(null);
    ivTitleRightView = null;
    idSwitchView.setOnClickListener(null);
    idSwitchView = null;
    backIvView.setOnClickListener(null);
    backIvView = null;
    ivTimerView.setOnClickListener(null);
    ivTimerView = null;
    ivDelayView.setOnClickListener(null);
    ivDelayView = null;
  }
}
