/*
 * Wires BirthActivity to its layout: the constructor finds the title, age label and date wheel
 * under the given root view and assigns them to the activity's fields, attaches debouncing click
 * listeners to the back and commit views that both route to the activity's OnClick, and resolves
 * the two wheel colours. unbind reverses the view and listener wiring and may be called only once.
 */
package com.bradavan.szyplug.activitys.user;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aigestudio.wheelpicker.widgets.WheelDatePicker;
import com.bradavan.szyplug.R;

public class BirthActivity_ViewBinding implements Unbinder {
    private BirthActivity target;

    /**
     * Kept so unbind can detach the click listeners from these exact views.
     */
    private View backIvView;
    private View committvView;

    @UiThread
    public BirthActivity_ViewBinding(BirthActivity target) {
        // The one-argument form searches the activity window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BirthActivity_ViewBinding(final BirthActivity target, View source) {
        this.target = target;

        View view;
        target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'mTitleView'", TextView.class);
        target.mAgetv = Utils.findRequiredViewAsType(source, R.id.agetv, "field 'mAgetv'", TextView.class);
        target.mWheelDatePicker = Utils.findRequiredViewAsType(source, R.id.wheeldatapick, "field 'mWheelDatePicker'", WheelDatePicker.class);
        // A missing id makes the lookup fail, with the quoted description in the error.
        view = Utils.findRequiredView(source, R.id.back_iv, "method 'OnClick'");
        backIvView = view;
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

        Context context = source.getContext();
        target.colorwheelitem = ContextCompat.getColor(context, R.color.wheel_item);
        target.colorwheelselect = ContextCompat.getColor(context, R.color.wheel_select);
    }

    @Override
    @CallSuper
    public void unbind() {
        BirthActivity target = this.target;
        // Clearing target first makes a second unbind throw instead of running twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The colour fields are plain ints and are left as they are.
        target.mTitleView = null;
        target.mAgetv = null;
        target.mWheelDatePicker = null;

        backIvView.setOnClickListener(null);
        backIvView = null;
        committvView.setOnClickListener(null);
        committvView = null;
    }
}
