/*
 * Butter Knife binding for the feedback screen: the constructor finds the title, two input fields
 * and progress text by id and assigns them to the activity. Clicks on the right title button and
 * on the back icon both go to the activity's OnClick. unbind nulls those fields, removes the
 * listeners and may run once.
 */
package com.bradavan.szyplug.activitys;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bradavan.szyplug.R;

public class FeedBackActivity_ViewBinding implements Unbinder {
  private FeedBackActivity target;

  private View tvTitleRightView;

  private View backIvView;

  @UiThread
  public FeedBackActivity_ViewBinding(FeedBackActivity target) {
    // Looks views up under the window's decor view, so the layout must already be set or the
    // required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FeedBackActivity_ViewBinding(final FeedBackActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'mTitleView'", TextView.class);
    // This view is both a field and a click target, so it is found once as a View and then cast.
    view = Utils.findRequiredView(source, R.id.tv_title_right, "field 'mTvTitleRight' and method 'OnClick'");
    target.mTvTitleRight = Utils.castView(view, R.id.tv_title_right, "field 'mTvTitleRight'", TextView.class);
    // Kept so unbind can remove its listener.
    tvTitleRightView = view;
    // The debouncing listener collapses rapid repeated taps into a single OnClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.mEtFeedback = Utils.findRequiredViewAsType(source, R.id.et_feedback, "field 'mEtFeedback'", EditText.class);
    target.mContactphone = Utils.findRequiredViewAsType(source, R.id.contactphone, "field 'mContactphone'", EditText.class);
    target.progressTv = Utils.findRequiredViewAsType(source, R.id.tv_progress, "field 'progressTv'", TextView.class);
    // The back icon has no field; only its click is bound, passing the clicked view to the same
    // OnClick.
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
    FeedBackActivity target = this.target;
    // A second unbind throws because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleView = null;
    target.mTvTitleRight = null;
    target.mEtFeedback = null;
    target.mContactphone = null;
    target.progressTv = null;

    // Removing the listeners stops the views from keeping references back to the activity.
    tvTitleRightView.setOnClickListener(null);
    tvTitleRightView = null;
    backIvView.setOnClickListener(null);
    backIvView = null;
  }
}
