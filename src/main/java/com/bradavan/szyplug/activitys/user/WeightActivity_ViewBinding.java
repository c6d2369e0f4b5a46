/*
 * Connects WeightActivity's four view fields and two click handlers to the views under a given
 * root view, and undoes all of it in unbind. The one-argument constructor uses the activity
 * window's decor view as that root. Views are looked up as required, so a missing id or a wrong
 * view type fails during binding instead of at first use.
 */
package com.bradavan.szyplug.activitys.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bradavan.szyplug.R;
import com.bradavan.szyplug.widgets.RulerView;

public class WeightActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind sets it to null, which also marks the binding as spent.
   */
  private WeightActivity target;

  private View backIvView;

  private View committvView;

  @UiThread
  public WeightActivity_ViewBinding(WeightActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WeightActivity_ViewBinding(final WeightActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'mTitleView'", TextView.class);
    target.mWeighttv = Utils.findRequiredViewAsType(source, R.id.weighttv, "field 'mWeighttv'", TextView.class);
    target.mRulerView = Utils.findRequiredViewAsType(source, R.id.rulerView, "field 'mRulerView'", RulerView.class);
    target.mIvArrow = Utils.findRequiredViewAsType(source, R.id.iv_arrow, "field 'mIvArrow'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.back_iv, "method 'OnClick'");
    backIvView = view;
    // DebouncingOnClickListener ignores repeat clicks in quick succession, so a double tap does
    // not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.committv, "method 'onViewClicked'");
    committvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WeightActivity target = this.target;
    // A second unbind throws instead of acting on fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleView = null;
    target.mWeighttv = null;
    target.mRulerView = null;
    target.mIvArrow = null;

    // Listeners are removed before the views are dropped, so the views no longer hold the
    // anonymous listeners that reference the activity.
    backIvView.setOnClickListener(null);
    backIvView = null;
    committvView.setOnClickListener(null);
    committvView = null;
  }
}
