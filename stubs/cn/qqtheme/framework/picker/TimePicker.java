// Stands in for qqtheme AndroidPicker's TimePicker (not served): a dialog with hour and minute wheels.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.os.Build;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

public class TimePicker {
    public interface OnTimePickListener {
        void onTimePicked(String hour, String minute);
    }

    private final Activity activity;
    private OnTimePickListener listener;
    private int hour, minute;
    private String hourLabel = "", minuteLabel = "";
    private boolean cycleDisable = true;
    private int submitTextColor = Color.BLACK, cancelTextColor = Color.BLACK;
    private int selectedTextColor = Color.BLACK, normalTextColor = Color.GRAY;
    private int height;

    /** Mode 3 (24 hours) is the only one the app uses. */
    public TimePicker(Activity activity, int mode) {
        // The mode is not kept: the wheels always show hours 0 to 23, whereas the library's mode
        // picks which hour format its wheels use.
        this.activity = activity;
    }

    public void setOnTimePickListener(OnTimePickListener listener) {
        this.listener = listener;
    }

    /**
     * Does nothing in this stub; the library shows or hides the divider line under its title bar
     * with it.
     */
    public void setTopLineVisible(boolean visible) {
    }

    /**
     * Ignored here; the library uses it to show or hide the lines framing the selected wheel item.
     */
    public void setLineVisible(boolean visible) {
    }

    /** The app always asks for the whole day, 0:00 to 23:59, which the wheels show anyway. */
    public void setRangeStart(int startHour, int startMinute) {
    }

    public void setRangeEnd(int endHour, int endMinute) {
    }

    public void setLabel(String hourLabel, String minuteLabel) {
        this.hourLabel = hourLabel;
        this.minuteLabel = minuteLabel;
    }

    /**
     * Ignored here, unlike the library, which sets its title bar height with it;
     * setPressedTextColor below is likewise a no-op.
     */
    public void setTopHeight(int dp) {
    }

    public void setPressedTextColor(int color) {
    }

    public void setSubmitTextColor(int color) {
        submitTextColor = color;
    }

    public void setCancelTextColor(int color) {
        cancelTextColor = color;
    }

    public void setCycleDisable(boolean disable) {
        cycleDisable = disable;
    }

    public void setTextColor(int selectedColor, int normalColor) {
        selectedTextColor = selectedColor;
        normalTextColor = normalColor;
    }

    public void setHeight(int px) {
        height = px;
    }

    public void setSelectedItem(int hour, int minute) {
        this.hour = hour;
        this.minute = minute;
    }

    public void show() {
        NumberPicker hours = picker(23, hour);
        NumberPicker minutes = picker(59, minute);
        LinearLayout row = new LinearLayout(activity);
        row.setGravity(Gravity.CENTER);
        row.setMinimumHeight(height);
        row.addView(hours);
        row.addView(label(hourLabel));
        row.addView(minutes);
        row.addView(label(minuteLabel));
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setView(row)
                .setPositiveButton(android.R.string.ok, (d, w) -> {
                    if (listener != null) listener.onTimePicked(two(hours.getValue()), two(minutes.getValue()));
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
        dialog.show();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(submitTextColor);
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(cancelTextColor);
    }

    private NumberPicker picker(int max, int value) {
        NumberPicker p = new NumberPicker(activity);
        p.setMinValue(0);
        p.setMaxValue(max);
        p.setValue(Math.max(0, Math.min(value, max)));
        p.setWrapSelectorWheel(!cycleDisable);
        p.setFormatter(TimePicker::two);
        // Only the selected colour is applied to the wheel, and only from Android 10 on, so
        // unselected items get no colour of their own, unlike the library, which draws them in the
        // normal colour; normalTextColor reaches only the labels.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) p.setTextColor(selectedTextColor);
        return p;
    }

    private TextView label(String text) {
        TextView t = new TextView(activity);
        t.setText(text);
        t.setTextColor(normalTextColor);
        return t;
    }

    private static String two(int v) {
        return String.format("%02d", v);
    }
}
