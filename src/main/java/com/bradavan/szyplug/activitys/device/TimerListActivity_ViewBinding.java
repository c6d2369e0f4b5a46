/*
 * Connects TimerListActivity's annotated fields to views found by id and routes clicks on the add
 * and back views to its OnClick through debouncing listeners. The constructor looks up each
 * required view in the source tree. unbind clears the activity's fields and detaches both
 * listeners, and it may run only once.
 */
package com.bradavan.szyplug.activitys.device;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bradavan.szyplug.R;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

public class TimerListActivity_ViewBinding implements Unbinder {
  private TimerListActivity target;

  private View rightIvView;
  private View backIvView;

  @UiThread
  public TimerListActivity_ViewBinding(TimerListActivity target) {
    // Without an explicit source, views are looked up in the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TimerListActivity_ViewBinding(final TimerListActivity target, View source) {
    this.target = target;

    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'mTitleView'", TextView.class);
    target.timeRv = Utils.findRequiredViewAsType(source, R.id.rv_timer, "field 'timeRv'", SwipeMenuRecyclerView.class);
    target.tipsTv = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tipsTv'", TextView.class);
    View view;
    // The add view serves both the rightIv field and a click listener, so it is found once and
    // then cast separately.
    view = Utils.findRequiredView(source, R.id.iv_title_right, "field 'rightIv' and method 'OnClick'");
    target.rightIv = Utils.castView(view, R.id.iv_title_right, "field 'rightIv'", ImageView.class);
    rightIvView = view;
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
    TimerListActivity target = this.target;
    // A second unbind finds target already null and throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleView = null;
    target.timeRv = null;
    target.tipsTv = null;
    target.rightIv = null;

    // Both views are kept in fields only so their listeners can be detached here.
    rightIvView.setOnClickListener(null);
    rightIvView = null;
    backIvView.setOnClickListener(null);
    backIvView = null;
  }
}
