/*
 * Callback that reports which item was clicked by its position.
 */
package com.bradavan.szyplug.listeners;

public interface OnItemClickListener {
    void onItemClick(int position);
}
