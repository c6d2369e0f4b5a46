/*
 * Shows the users bound to a device, each with a name, an admin label and an avatar loaded by
 * Glide, from the caller's list. A row is the admin row when its uid equals the uid set through
 * setAdminAccount; that test sets both the view type and the label. Removal works by uid, and each
 * update sends the matching notify call.
 */
package com.bradavan.szyplug.adapters;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradavan.szyplug.R;
import com.bradavan.szyplug.beans.DeviceUsersResult;
import com.bumptech.glide.Glide;

import java.util.List;

/**
 * The users bound to a device, on the caller's list. The admin row has view type 1, for which the
 * caller's menu creator adds no delete item.
 */
public class UserManagerAdapter extends RecyclerView.Adapter<UserManagerAdapter.ViewHolder> {

    private static final int TYPE_ADMIN = 1;

    private final List<DeviceUsersResult.DataBean> users;
    /**
     * Null means no row is marked admin. Setting it does not notify, so rows already shown keep
     * their old type and label until they are rebound.
     */
    private String adminUid;

    public UserManagerAdapter(List<DeviceUsersResult.DataBean> users) {
        this.users = users;
    }

    public void setAdminAccount(String adminUid) {
        this.adminUid = adminUid;
    }

    public void updateDataList(List<DeviceUsersResult.DataBean> list) {
        // When the same list is passed back, the copy is skipped, because clearing it first would
        // empty it.
        if (list != users) {
            users.clear();
            users.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Removes only the first row with this uid; no match changes nothing.
     */
    public void delete(String uid) {
        for (int i = 0; i < users.size(); i++) {
            if (TextUtils.equals(users.get(i).getUid(), uid)) {
                users.remove(i);
                notifyItemRemoved(i);
                return;
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        return adminUid != null && adminUid.equals(users.get(position).getUid()) ? TYPE_ADMIN : 0;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        DeviceUsersResult.DataBean user = users.get(position);
        // The name falls back from nickname to username to uid, skipping null or empty values.
        String name = !TextUtils.isEmpty(user.getNickname()) ? user.getNickname()
                : !TextUtils.isEmpty(user.getUsername()) ? user.getUsername() : user.getUid();
        holder.name.setText(name);
        holder.admin.setVisibility(getItemViewType(position) == TYPE_ADMIN ? View.VISIBLE : View.GONE);
        if (TextUtils.isEmpty(user.getImage())) {
            // Clearing cancels any earlier Glide load for this recycled view, so it cannot
            // overwrite the default icon.
            Glide.clear(holder.avatar);
            holder.avatar.setImageResource(R.drawable.icon_user);
        } else {
            Glide.with(holder.avatar.getContext()).load(user.getImage())
                    .placeholder(R.drawable.icon_user).into(holder.avatar);
        }
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView avatar;
        final TextView name;
        final TextView admin;

        ViewHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.iv_avatar);
            name = itemView.findViewById(R.id.tv_name);
            admin = itemView.findViewById(R.id.tv_admin);
        }
    }
}
