// Stands in for aigestudio WheelDatePicker (not served): year, month (1-12) and day wheels side by side.
package com.aigestudio.wheelpicker.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.aigestudio.wheelpicker.WheelPicker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class WheelDatePicker extends LinearLayout {
    public interface OnDateSelectedListener {
        void onDateSelected(WheelDatePicker picker, Date date);
    }

    private final WheelPicker years;
    private final WheelPicker months;
    private final WheelPicker days;
    private int yearStart = 1900;
    private int yearEnd;
    private int year, month, day;
    private OnDateSelectedListener listener;

    public WheelDatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        years = add(context, this::picked);
        months = add(context, this::picked);
        days = add(context, this::picked);
        Calendar now = Calendar.getInstance();
        yearEnd = now.get(Calendar.YEAR);
        months.setData(range(1, 12));
        day = now.get(Calendar.DAY_OF_MONTH);
        setSelectedYear(yearEnd);
        setSelectedMonth(now.get(Calendar.MONTH) + 1);
    }

    private void picked(WheelPicker picker, Object data, int position) {
        int v = (Integer) data;
        if (picker == years) year = v;
        else if (picker == months) month = v;
        else day = v;
        fillDays();
        if (listener != null) listener.onDateSelected(this, getCurrentDate());
    }

    private WheelPicker add(Context context, WheelPicker.OnItemSelectedListener l) {
        WheelPicker p = new WheelPicker(context);
        p.setOnItemSelectedListener(l);
        addView(p, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return p;
    }

    private static List<Integer> range(int from, int to) {
        List<Integer> out = new ArrayList<>();
        for (int i = from; i <= to; i++) out.add(i);
        return out;
    }

    /** Rebuilds the day wheel for the current year and month, clamping the day. */
    private void fillDays() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        int max = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        day = Math.max(1, Math.min(day, max));
        days.setData(range(1, max));
        days.setSelectedItemPosition(day - 1);
    }

    public void setOnDateSelectedListener(OnDateSelectedListener listener) {
        this.listener = listener;
    }

    public void setSelectedYear(int year) {
        yearStart = Math.min(yearStart, year);
        yearEnd = Math.max(yearEnd, year);
        this.year = year;
        years.setData(range(yearStart, yearEnd));
        years.setSelectedItemPosition(year - yearStart);
        fillDays();
    }

    public void setSelectedMonth(int month) {
        this.month = Math.max(1, Math.min(month, 12));
        months.setSelectedItemPosition(this.month - 1);
        fillDays();
    }

    public void setSelectedDay(int day) {
        this.day = day;
        fillDays();
    }

    public int getCurrentYear() {
        return year;
    }

    public int getCurrentMonth() {
        return month;
    }

    public int getCurrentDay() {
        return day;
    }

    /** Midnight of the selected day in the default time zone. */
    public Date getCurrentDate() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, day);
        return c.getTime();
    }

    public void setVisibleItemCount(int count) {
        years.setVisibleItemCount(count);
        months.setVisibleItemCount(count);
        days.setVisibleItemCount(count);
    }

    public void setAtmospheric(boolean b) {
        years.setAtmospheric(b);
        months.setAtmospheric(b);
        days.setAtmospheric(b);
    }

    public void setCurved(boolean b) {
        years.setCurved(b);
        months.setCurved(b);
        days.setCurved(b);
    }

    public void setCyclic(boolean b) {
        years.setCyclic(b);
        months.setCyclic(b);
        days.setCyclic(b);
    }

    public void setItemTextColor(int color) {
        years.setItemTextColor(color);
        months.setItemTextColor(color);
        days.setItemTextColor(color);
    }

    public void setSelectedItemTextColor(int color) {
        years.setSelectedItemTextColor(color);
        months.setSelectedItemTextColor(color);
        days.setSelectedItemTextColor(color);
    }
}
