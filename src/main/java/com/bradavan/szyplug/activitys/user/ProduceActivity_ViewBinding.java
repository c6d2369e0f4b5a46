/*
 * Binds the profile screen's views to fields of a ProduceActivity and sends their clicks to its
 * methods; unbind undoes both. The constructor looks each view up by id in the given source view,
 * stores seven of them on the activity, and gives nine a debouncing click listener. Each clicked
 * view is also kept in a private field so unbind can later detach its listener. Clicks on back_iv
 * go to OnClick, and every other clickable view goes to onViewClicked with the clicked view, so
 * that method must tell the views apart by id. Binding must happen after the layout is set, and
 * unbind may run only once.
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

public class ProduceActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; that null is what makes a second unbind throw.
   */
  private ProduceActivity target;

  private View ivSexView;

  private View ivUserView;

  private View backIvView;

  private View rlNameView;

  private View rlBirthView;

  private View rlHeightView;

  private View rlWeightView;

  private View rlPwdView;

  private View ivLogoutView;

  @UiThread
  public ProduceActivity_ViewBinding(ProduceActivity target) {
    // Searches the activity's decor view, so every required id must already be in the window's
    // content; a missing one makes ButterKnife throw IllegalStateException naming the field or
    // method.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProduceActivity_ViewBinding(final ProduceActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'mTitleView'", TextView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    // iv_sex is both stored as mIvSex and clickable, so it is looked up once and then cast;
    // castView throws if the view is not an ImageView.
    view = Utils.findRequiredView(source, R.id.iv_sex, "field 'mIvSex' and method 'onViewClicked'");
    target.mIvSex = Utils.castView(view, R.id.iv_sex, "field 'mIvSex'", ImageView.class);
    ivSexView = view;
    // The listener holds the final target, so it must be removed in unbind or the view still
    // reaches the activity; the debouncing base class ignores further clicks until its posted
    // reset runs on the main thread.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvBirth = Utils.findRequiredViewAsType(source, R.id.tv_birth, "field 'mTvBirth'", TextView.class);
    target.mTvHeight = Utils.findRequiredViewAsType(source, R.id.tv_height, "field 'mTvHeight'", TextView.class);
    target.mTvWeight = Utils.findRequiredViewAsType(source, R.id.tv_weight, "field 'mTvWeight'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_user, "field 'mIvUser' and method 'onViewClicked'");
    target.mIvUser = Utils.castView(view, R.id.iv_user, "field 'mIvUser'", ImageView.class);
    ivUserView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // back_iv has no field, only a click route, and it goes to OnClick rather than onViewClicked.
    view = Utils.findRequiredView(source, R.id.back_iv, "method 'OnClick'");
    backIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // This row and the ones below, with iv_logout, are kept only in this class for unbind; the
    // activity gets no field for them.
    view = Utils.findRequiredView(source, R.id.rl_name, "method 'onViewClicked'");
    rlNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_birth, "method 'onViewClicked'");
    rlBirthView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_height, "method 'onViewClicked'");
    rlHeightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_weight, "method 'onViewClicked'");
    rlWeightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_pwd, "method 'onViewClicked'");
    rlPwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_logout, "method 'onViewClicked'");
    ivLogoutView = view;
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
    ProduceActivity target = this.target;
    // The target is taken and cleared before anything else, so a second call fails here instead of
    // clearing views twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleView = null;
    target.mTvName = null;
    target.mIvSex = null;
    target.mTvBirth = null;
    target.mTvHeight = null;
    target.mTvWeight = null;
    target.mIvUser = null;

    // Removing each listener drops the captured activity reference from views that may outlive the
    // binding.
    ivSexView.setOnClickListener(null);
    ivSexView = null;
    ivUserView.setOnClickListener(null);
    ivUserView = null;
    backIvView.setOnClickListener(null);
    backIvView = null;
    rlNameView.setOnClickListener(null);
    rlNameView = null;
    rlBirthView.setOnClickListener(null);
    rlBirthView = null;
    rlHeightView.setOnClickListener(null);
    rlHeightView = null;
    rlWeightView.setOnClickListener(null);
    rlWeightView = null;
    rlPwdView.setOnClickListener(null);
    rlPwdView = null;
    ivLogoutView.setOnClickListener(null);
    ivLogoutView = null;
  }
}
