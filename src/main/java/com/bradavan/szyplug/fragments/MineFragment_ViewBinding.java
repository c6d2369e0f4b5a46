/*
 * Connects MineFragment to its inflated layout. The constructor looks up the user icon and name
 * views and stores them in the fragment's fields. Clicks on the icon and on the help, feedback and
 * about views all go to the fragment's single onClick, which must tell them apart by the view it
 * is passed. The clicked views are also kept here so that unbind can detach their listeners.
 * unbind may run only once, after the views are no longer used.
 */
package com.bradavan.szyplug.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bradavan.szyplug.R;

public class MineFragment_ViewBinding implements Unbinder {
  private MineFragment target;

  private View ivUserView;

  private View includeHelpView;

  private View includeFeedbackView;

  private View includeAboutView;

  @UiThread
  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when source has no view with this id; the quoted text names the
    // field and method in that error.
    view = Utils.findRequiredView(source, R.id.iv_user, "field 'mIvUser' and method 'onClick'");
    target.mIvUser = Utils.castView(view, R.id.iv_user, "field 'mIvUser'", ImageView.class);
    ivUserView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The name text only fills a field and has no click listener, so unbind does not need to keep
    // its view.
    target.mTvUser = Utils.findRequiredViewAsType(source, R.id.tv_user, "field 'mTvUser'", TextView.class);
    view = Utils.findRequiredView(source, R.id.include_help, "method 'onClick'");
    includeHelpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.include_feedback, "method 'onClick'");
    includeFeedbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.include_about, "method 'onClick'");
    includeAboutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MineFragment target = this.target;
    // Clearing target first makes a second unbind fail here instead of running the teardown twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvUser = null;
    target.mTvUser = null;

    ivUserView.setOnClickListener(null);
    ivUserView = null;
    includeHelpView.setOnClickListener(null);
    includeHelpView = null;
    includeFeedbackView.setOnClickListener(null);
    includeFeedbackView = null;
    includeAboutView.setOnClickListener(null);
    includeAboutView = null;
  }
}
