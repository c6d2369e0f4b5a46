/*
 * Lists timers from the caller's list, showing each as an HH:MM time, an open or close action, its
 * repeat days and an enable switch. Row clicks and switch toggles are reported by adapter position
 * to two optional listeners. Updates either replace the whole list or find one timer by its timer
 * id with a linear search and then remove, replace or append it. Each update is followed by the
 * matching notify call.
 */
package com.bradavan.szyplug.adapters;

import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bradavan.szyplug.R;
import com.bradavan.szyplug.db.TimerTable;
import com.bradavan.szyplug.listeners.OnItemClickListener;

import java.util.List;

/**
 * The timer list. It changes the caller's list itself, because the caller reads rows and the size
 * from that list after each change.
 */
public class TimerAdapter extends RecyclerView.Adapter<TimerAdapter.ViewHolder> {

    /**
     * Receives the row's adapter position and the switch's new state when the user toggles it;
     * binding never calls it.
     */
    public interface onCheckChangeListener {
        void onCheck(int position, boolean isChecked);
    }

    /** Weekday digits in display order, Monday first; 0 is Sunday. */
    private static final String WEEK_ORDER = "1234560";

    private final List<TimerTable> timers;
    private final Typeface typeface;
    private OnItemClickListener itemClickListener;
    private onCheckChangeListener checkListener;

    public TimerAdapter(List<TimerTable> timers, Typeface typeface) {
        this.timers = timers;
        this.typeface = typeface;
    }

    public void setOnItemClickListener(OnItemClickListener l) {
        this.itemClickListener = l;
    }

    public void setOnCheckListener(onCheckChangeListener l) {
        this.checkListener = l;
    }

    public void updateDataList(List<TimerTable> list) {
        // When the same list is passed back, the copy is skipped, because clearing it first would
        // empty it.
        if (list != timers) {
            timers.clear();
            timers.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void delete(int position) {
        timers.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * An unknown id leaves the list unchanged.
     */
    public void deleteTimer(String timerId) {
        int i = indexOf(timerId);
        if (i != -1) {
            delete(i);
        }
    }

    /** Replaces the timer with this id, or appends it when the list does not have it. */
    public void changeTimer(String timerId, TimerTable timer) {
        int i = indexOf(timerId);
        if (i != -1) {
            timers.set(i, timer);
            notifyItemChanged(i);
        } else {
            timers.add(timer);
            // The timer is appended at the end, so with three timers the new one is inserted at
            // index 3.
            notifyItemInserted(timers.size() - 1);
        }
    }

    private int indexOf(String timerId) {
        for (int i = 0; i < timers.size(); i++) {
            // TextUtils.equals treats two nulls as equal, so a null id matches the first timer
            // without an id; among duplicates the first match wins.
            if (TextUtils.equals(timers.get(i).getTimer_id(), timerId)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_timer, parent, false);
        ViewHolder holder = new ViewHolder(view);
        // Every row uses the same typeface, so it is set once per holder rather than on each bind.
        holder.time.setTypeface(typeface);
        view.setOnClickListener(v -> {
            int position = holder.getAdapterPosition();
            if (itemClickListener != null && position != RecyclerView.NO_POSITION) {
                itemClickListener.onItemClick(position);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        TimerTable timer = timers.get(position);
        String time = timer.getTime() == null ? "" : timer.getTime();
        // The time is stored as digits: "0730" shows as 07:30. Anything shorter than four
        // characters, such as "730", is shown unchanged, and null shows empty.
        holder.time.setText(time.length() >= 4 ? time.substring(0, 2) + ":" + time.substring(2, 4) : time);
        // Only "1" means open; any other value, null included, shows close.
        holder.action.setText("1".equals(timer.getSwitchX()) ? R.string.open : R.string.close);
        holder.repeat.setText(repeatText(holder.itemView, timer.getDay()));
        // Detached while setting the state, so binding fires no callback.
        holder.enable.setOnCheckedChangeListener(null);
        holder.enable.setChecked("1".equals(timer.getMainSwitch()));
        holder.enable.setOnCheckedChangeListener((button, isChecked) -> {
            // Reads the position when the switch is toggled, not the bound one, so moves after
            // deletes still report the right row.
            int p = holder.getAdapterPosition();
            if (checkListener != null && p != RecyclerView.NO_POSITION) {
                checkListener.onCheck(p, isChecked);
            }
        });
    }

    /** "135" or "1,3,5" give 周一 周三 周五; "-1" or empty gives 仅一次. */
    private String repeatText(View view, String day) {
        if (TextUtils.isEmpty(day) || "-1".equals(day)) {
            return view.getContext().getString(R.string.ui_timer_once);
        }
        String[] names = view.getResources().getStringArray(R.array.ui_week_names);
        StringBuilder sb = new StringBuilder();
        // Walking WEEK_ORDER instead of day fixes the output order and ignores commas, repeats and
        // digits above 6, so "0151" gives Monday, Friday and Sunday once each.
        for (char c : WEEK_ORDER.toCharArray()) {
            if (day.indexOf(c) >= 0) {
                // The digit indexes the names array directly, so ui_week_names needs entries 0 to
                // 6 with Sunday at 0.
                sb.append(sb.length() > 0 ? " " : "").append(names[c - '0']);
            }
        }
        return sb.toString();
    }

    @Override
    public int getItemCount() {
        return timers.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView time;
        final TextView action;
        final TextView repeat;
        final SwitchCompat enable;

        ViewHolder(View itemView) {
            super(itemView);
            time = itemView.findViewById(R.id.tv_time);
            action = itemView.findViewById(R.id.tv_action);
            repeat = itemView.findViewById(R.id.tv_repeat);
            enable = itemView.findViewById(R.id.sw_enable);
        }
    }
}
