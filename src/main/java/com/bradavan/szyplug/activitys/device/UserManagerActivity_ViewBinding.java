/*
 * Connects UserManagerActivity's view fields and its OnClick handler to views in a layout, and
 * disconnects them again. The constructor finds each required view under the source root, stores
 * it in the activity and sends clicks on the share and back buttons to OnClick through debouncing
 * listeners. It keeps those two views so that unbind can remove their listeners and clear every
 * field it set.
 */
package com.bradavan.szyplug.activitys.device;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bradavan.szyplug.R;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

public class UserManagerActivity_ViewBinding implements Unbinder {
  private UserManagerActivity target;

  private View ivTitleRightView;

  private View backIvView;

  @UiThread
  public UserManagerActivity_ViewBinding(UserManagerActivity target) {
    // With no root given, the search starts at the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserManagerActivity_ViewBinding(final UserManagerActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'mTitleView'", TextView.class);
    // The share button is both a field and a click source, so it is looked up once, cast for the
    // field and given the listener.
    view = Utils.findRequiredView(source, R.id.iv_title_right, "field 'mIvTitleRight' and method 'OnClick'");
    target.mIvTitleRight = Utils.castView(view, R.id.iv_title_right, "field 'mIvTitleRight'", ImageView.class);
    ivTitleRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.mRecyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerview'", SwipeMenuRecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    // The back button is only a click source, so no field is set for it.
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
    UserManagerActivity target = this.target;
    // A second unbind throws because the first call has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleView = null;
    target.mIvTitleRight = null;
    target.mRecyclerview = null;
    target.swipeRefreshLayout = null;

    // Removing the listeners lets the views stop referring to the activity through the anonymous
    // handlers.
    ivTitleRightView.setOnClickListener(null);
    ivTitleRightView = null;
    backIvView.setOnClickListener(null);
    backIvView = null;
  }
}
