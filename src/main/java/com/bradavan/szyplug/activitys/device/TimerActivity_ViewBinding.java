/*
 * Binds TimerActivity's hour and minute wheel pickers, its close and open labels, seven weekday
 * labels, title, right title label and back button. The constructor finds each id under the root
 * and assigns the typed field, then attaches a debounced listener wherever a click method is
 * named. Close, open and the seven day labels call target.onViewClicked, while the right title
 * label and the back button call target.OnClick. unbind undoes this work, nulling thirteen target
 * fields and detaching eleven listeners.
 */
package com.bradavan.szyplug.activitys.device;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aigestudio.wheelpicker.WheelPicker;
import com.bradavan.szyplug.R;

public class TimerActivity_ViewBinding implements Unbinder {
  private TimerActivity target;

  /**
   * There is one View field per clickable id, eleven in all, so unbind can detach each listener
   * without going through the target.
   */
  private View tvCloseView;

  private View tvOpenView;

  private View monView;

  private View tueView;

  private View wedView;

  private View thuView;

  private View friView;

  private View satView;

  private View sunView;

  private View tvTitleRightView;

  private View backIvView;

  @UiThread
  public TimerActivity_ViewBinding(TimerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Lookups run in the order of the assignments below; an exception partway through leaves earlier
   * fields set and later ones null, with no listener on the views it never reached.
   */
  @UiThread
  public TimerActivity_ViewBinding(final TimerActivity target, View source) {
    this.target = target;

    View view;
    // The wheels come from the com.aigestudio.wheelpicker library; both ids must resolve to
    // WheelPicker instances or the typed lookup throws.
    target.mHourWheel = Utils.findRequiredViewAsType(source, R.id.hour, "field 'mHourWheel'", WheelPicker.class);
    target.mMinWheel = Utils.findRequiredViewAsType(source, R.id.min, "field 'mMinWheel'", WheelPicker.class);
    // Each of the nine labels from here through Sunday follows the same three steps: find the raw
    // view, cast it into the target field, then keep the raw view and attach a listener that calls
    // onViewClicked.
    view = Utils.findRequiredView(source, R.id.tv_close, "field 'mTvClose' and method 'onViewClicked'");
    target.mTvClose = Utils.castView(view, R.id.tv_close, "field 'mTvClose'", TextView.class);
    tvCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_open, "field 'mTvOpen' and method 'onViewClicked'");
    target.mTvOpen = Utils.castView(view, R.id.tv_open, "field 'mTvOpen'", TextView.class);
    tvOpenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The weekday labels are separate views sharing one handler, so the tapped label arrives as
    // the argument and is the only thing that tells them apart.
    view = Utils.findRequiredView(source, R.id.mon, "field 'mMon' and method 'onViewClicked'");
    target.mMon = Utils.castView(view, R.id.mon, "field 'mMon'", TextView.class);
    monView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tue, "field 'mTue' and method 'onViewClicked'");
    target.mTue = Utils.castView(view, R.id.tue, "field 'mTue'", TextView.class);
    tueView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.wed, "field 'mWed' and method 'onViewClicked'");
    target.mWed = Utils.castView(view, R.id.wed, "field 'mWed'", TextView.class);
    wedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.thu, "field 'mThu' and method 'onViewClicked'");
    target.mThu = Utils.castView(view, R.id.thu, "field 'mThu'", TextView.class);
    thuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fri, "field 'mFri' and method 'onViewClicked'");
    target.mFri = Utils.castView(view, R.id.fri, "field 'mFri'", TextView.class);
    friView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sat, "field 'mSat' and method 'onViewClicked'");
    target.mSat = Utils.castView(view, R.id.sat, "field 'mSat'", TextView.class);
    satView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sun, "field 'mSun' and method 'onViewClicked'");
    target.mSun = Utils.castView(view, R.id.sun, "field 'mSun'", TextView.class);
    sunView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'mTitleView'", TextView.class);
    // Unlike the labels above, the right title label goes to OnClick, the same method as the back
    // button, not to onViewClicked.
    view = Utils.findRequiredView(source, R.id.tv_title_right, "field 'mTvTitleRight' and method 'OnClick'");
    target.mTvTitleRight = Utils.castView(view, R.id.tv_title_right, "field 'mTvTitleRight'", TextView.class);
    tvTitleRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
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
    TimerActivity target = this.target;
    // A second call finds target already null here and throws, so the activity must call unbind at
    // most once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the thirteen target fields stops the activity from holding these views after
    // unbind.
    target.mHourWheel = null;
    target.mMinWheel = null;
    target.mTvClose = null;
    target.mTvOpen = null;
    target.mMon = null;
    target.mTue = null;
    target.mWed = null;
    target.mThu = null;
    target.mFri = null;
    target.mSat = null;
    target.mSun = null;
    target.mTitleView = null;
    target.mTvTitleRight = null;

    // Listeners are removed in the order they were attached; each captures the final target, so
    // leaving one in place would keep the activity referenced from its view.
    tvCloseView.setOnClickListener(null);
    tvCloseView = null;
    tvOpenView.setOnClickListener(null);
    tvOpenView = null;
    monView.setOnClickListener(null);
    monView = null;
    tueView.setOnClickListener(null);
    tueView = null;
    wedView.setOnClickListener(null);
    wedView = null;
    thuView.setOnClickListener(null);
    thuView = null;
    friView.setOnClickListener(null);
    friView = null;
    satView.setOnClickListener(null);
    satView = null;
    sunView.setOnClickListener(null);
    sunView = null;
    tvTitleRightView.setOnClickListener(null);
    tvTitleRightView = null;
    backIvView.setOnClickListener(null);
    backIvView = null;
  }
}
