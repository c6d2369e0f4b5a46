/*
 * Shows each device of the caller's list as a row with its name and an online or offline label and
 * icon, and reports row clicks as positions to an OnItemClickListener. The edit methods change
 * that shared list and then send the matching RecyclerView notification, so the caller's list and
 * the displayed rows stay in step.
 */
package com.bradavan.szyplug.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bradavan.dtcloud.DeviceManager;
import com.bradavan.dtcloud.push.DTDeviceState;
import com.bradavan.dtcloud.result.UserDevicesResult;
import com.bradavan.szyplug.R;
import com.bradavan.szyplug.listeners.OnItemClickListener;

import java.util.List;

/**
 * The device list. It works on the caller's list itself, so the caller's positions stay valid.
 * The online state is read from DeviceManager at bind time.
 */
public class DeviceAdapter extends RecyclerView.Adapter<DeviceAdapter.ViewHolder> {

    private final List<UserDevicesResult.DataBean> devices;
    private OnItemClickListener listener;

    public DeviceAdapter(List<UserDevicesResult.DataBean> devices) {
        this.devices = devices;
    }

    public void setOnItemClickListener(OnItemClickListener l) {
        this.listener = l;
    }

    /**
     * The position comes from a click; an out-of-range value throws IndexOutOfBoundsException.
     */
    public UserDevicesResult.DataBean getItemByPosition(int position) {
        return devices.get(position);
    }

    public void delete(int position) {
        devices.remove(position);
        notifyItemRemoved(position);
    }

    /** Image host for device pictures; the device rows carry no picture, so it is not used. */
    public void setDomain(String domain) {
    }

    public void updateDeviceList(List<UserDevicesResult.DataBean> list) {
        // Passing the adapter's own list skips the copy, because clearing it first would leave
        // addAll nothing to add and empty the list.
        if (list != devices) {
            devices.clear();
            devices.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Renames the bean in place, so the caller's list sees the new name too.
     */
    public void edite(int position, String name) {
        devices.get(position).setName(name);
        notifyItemChanged(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_device, parent, false);
        ViewHolder holder = new ViewHolder(view);
        view.setOnClickListener(v -> {
            // The position is read at click time because rows move after deletes; NO_POSITION
            // during a pending removal is skipped.
            int position = holder.getAdapterPosition();
            if (listener != null && position != RecyclerView.NO_POSITION) {
                listener.onItemClick(position);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        UserDevicesResult.DataBean device = devices.get(position);
        holder.name.setText(device.getName());
        // A mac with no state yet counts as offline; a later state change shows only after a
        // notify call rebinds the row.
        DTDeviceState state = DeviceManager.getDevicesState(device.getMac());
        boolean online = state != null && state.isOnline();
        holder.state.setText(online ? R.string.ui_online : R.string.ui_offline);
        // Only the left drawable is set; the other three sides are cleared.
        holder.state.setCompoundDrawablesWithIntrinsicBounds(
                online ? R.drawable.tip_online_btn : R.drawable.tip_offline_btn, 0, 0, 0);
    }

    @Override
    public int getItemCount() {
        return devices.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView state;

        ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_name);
            state = itemView.findViewById(R.id.tv_state);
        }
    }
}
