/*
 * Binds the device list screen's views onto a DeviceFragment and sends clicks on tv_add to its
 * argument-free onViewClicked; unbind clears them again. There is only the two-argument
 * constructor, so the caller supplies the view to search, such as the fragment's inflated root.
 * Eight views are stored on the fragment. Only tv_add gets a listener, kept in a private field so
 * unbind can detach it.
 */
package com.bradavan.szyplug.fragments;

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

public class DeviceFragment_ViewBinding implements Unbinder {
  private DeviceFragment target;

  private View tvAddView;

  @UiThread
  public DeviceFragment_ViewBinding(final DeviceFragment target, View source) {
    this.target = target;

    View view;
    target.weatherIv = Utils.findRequiredViewAsType(source, R.id.iv_weather, "field 'weatherIv'", ImageView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_device, "field 'mRecyclerView'", SwipeMenuRecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mTvTemp = Utils.findRequiredViewAsType(source, R.id.tv_temp, "field 'mTvTemp'", TextView.class);
    // Looked up once, then cast to TextView for the field and given the listener; a missing id or
    // wrong type throws IllegalStateException.
    view = Utils.findRequiredView(source, R.id.tv_add, "field 'mTvAdd' and method 'onViewClicked'");
    target.mTvAdd = Utils.castView(view, R.id.tv_add, "field 'mTvAdd'", TextView.class);
    tvAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.mTvCity = Utils.findRequiredViewAsType(source, R.id.tv_city, "field 'mTvCity'", TextView.class);
    target.mTvWeather = Utils.findRequiredViewAsType(source, R.id.tv_weather, "field 'mTvWeather'", TextView.class);
    target.mTvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'mTvDate'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceFragment target = this.target;
    // A second unbind throws here, since the target is cleared before anything else.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.weatherIv = null;
    target.mRecyclerView = null;
    target.swipeRefreshLayout = null;
    target.mTvTemp = null;
    target.mTvAdd = null;
    target.mTvCity = null;
    target.mTvWeather = null;
    target.mTvDate = null;

    // Detaching the listener stops tv_add from holding the fragment through the captured target.
    tvAddView.setOnClickListener(null);
    tvAddView = null;
  }
}
