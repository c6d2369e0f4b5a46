/*
 * Connects HeightActivity's four view fields and its back and commit buttons to views in the
 * layout, and undoes that in unbind. The one-argument constructor uses the window's decor view as
 * the search root. Both buttons forward clicks to target.OnClick, which tells them apart by view
 * id. The button views are kept in fields so unbind can remove their listeners.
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

public class HeightActivity_ViewBinding implements Unbinder {
  private HeightActivity target;

  private View backIvView;

  private View committvView;

  @UiThread
  public HeightActivity_ViewBinding(HeightActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HeightActivity_ViewBinding(final HeightActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws, naming the field in the message, if the id is missing or the view has
    // another type.
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'mTitleView'", TextView.class);
    target.mIvArrow = Utils.findRequiredViewAsType(source, R.id.iv_arrow, "field 'mIvArrow'", ImageView.class);
    target.mRulerView = Utils.findRequiredViewAsType(source, R.id.rulerView, "field 'mRulerView'", RulerView.class);
    target.mHeightTv = Utils.findRequiredViewAsType(source, R.id.heighttv, "field 'mHeightTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.back_iv, "method 'OnClick'");
    backIvView = view;
    // DebouncingOnClickListener drops a click that arrives while a previous one is still being
    // handled, which guards the commit button against double submission.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.committv, "method 'OnClick'");
    committvView = view;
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
    HeightActivity target = this.target;
    // target is nulled before the fields are cleared, so a second unbind call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleView = null;
    target.mIvArrow = null;
    target.mRulerView = null;
    target.mHeightTv = null;

    // Clearing the listeners drops the views' reference, through the anonymous listeners, to the
    // activity.
    backIvView.setOnClickListener(null);
    backIvView = null;
    committvView.setOnClickListener(null);
    committvView = null;
  }
}
